/*
 * Loads a user's Facebook albums and photos through the Graph API and maps them into SocialAlbum
 * and SocialPhoto objects. Each request first passes startFacebookSession, which proceeds at once
 * if the current token holds the user_photos permission and otherwise launches a login asking for
 * it. Albums come from /me/albums in one asynchronous request, and only albums with photos are
 * kept. Photos come from the album's photos path, with all pages gathered before reporting. Each
 * photo is reduced to its widest variant that passes the size check, and Gson parses the raw JSON
 * into the private model classes.
 */
package com.quabemex.android.sdk.dao.photo.social;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadFacebookAlbumsStrategy extends LoadSocialAlbumsStrategy {

    /**
     * Keeps the Facebook album id as a string next to the SocialAlbum fields; loadPhotos casts
     * back to this type to read it, so albums passed there must come from
     * mapFacebookAlbumToSocialAlbum.
     */
    private static class FbAlbum extends SocialAlbum {
        public String fbId;
    }

    public LoadFacebookAlbumsStrategy(Activity activity) {
        super(activity);
    }

    protected void getFacebookAlbums(final Activity activity, final ItemsCallback<FacebookAlbum> callback) {
        startFacebookSession(activity, new FacebookReadyCallback() {
            @Override
            public void onSuccess() {
                new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/albums", null, HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Gson gson = new Gson();
                        // Parses the raw body with Gson; a null parse result is passed on as null,
                        // which loadAlbums treats as no albums.
                        FacebookAlbumsResponse albumsResponse = gson.fromJson(response.getRawResponse(), FacebookAlbumsResponse.class);
                        callback.onSuccess(albumsResponse == null ? null : albumsResponse.albums);
                    }
                }).executeAsync();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    protected void getFacebookPhotos(final Activity activity, final String albumId, final ItemsCallback<FacebookPhoto> callback, final boolean doAsync) {
        startFacebookSession(activity, new FacebookReadyCallback() {
            @Override
            public void onSuccess() {
                // The album id goes into the Graph path, so album id 123 gives /123/photos.
                final String requestPath = String.format("/%s/photos", albumId);
                // Async mode chains page requests through callbacks; sync mode blocks the thread
                // on which the session callback fires, and loadPhotos picks it by passing false.
                if (doAsync) {
                    new GraphRequest(AccessToken.getCurrentAccessToken(), requestPath, null, HttpMethod.GET, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            processFacebookPhotosPage(response, new ArrayList<FacebookPhoto>(), callback, true);
                        }
                    }).executeAsync();
                } else {
                    GraphRequest req = new GraphRequest(AccessToken.getCurrentAccessToken(), requestPath, null, HttpMethod.GET);
                    GraphResponse response = req.executeAndWait();
                    processFacebookPhotosResponse(response, callback);
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private void processFacebookPhotosResponse(GraphResponse response, ItemsCallback<FacebookPhoto> callback) {
        processFacebookPhotosPage(response, new ArrayList<FacebookPhoto>(), callback, false);
    }

    // Collects photos from this page and every following page, then reports them all at once
    private void processFacebookPhotosPage(GraphResponse response, final List<FacebookPhoto> collected, final ItemsCallback<FacebookPhoto> callback, boolean doAsync) {
        Gson gson = new Gson();
        // The loop serves the blocking mode, fetching pages in place; async mode leaves after
        // issuing one request and resumes in a new call with the same list. Example: pages of 25,
        // 25 and 10 photos give a single onSuccess with 60.
        while (true) {
            FacebookPhotosResponse photosResponse = gson.fromJson(response.getRawResponse(), FacebookPhotosResponse.class);
            // An unparsable page fails the whole load and drops photos gathered from earlier
            // pages; Gson yields null when the raw response is null.
            if (photosResponse == null) {
                callback.onFailure();
                return;
            }
            // A page without a data array adds nothing, but paging still continues.
            if (photosResponse.photos != null) collected.addAll(photosResponse.photos);
            GraphRequest next = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            // No next request means the last page was reached.
            if (next == null) {
                callback.onSuccess(collected);
                return;
            }
            if (!doAsync) {
                response = next.executeAndWait();
                continue;
            }
            // The recursive call keeps collecting into the same list, so only the handler of the
            // final page reports.
            next.setCallback(new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse nextResponse) {
                    processFacebookPhotosPage(nextResponse, collected, callback, true);
                }
            });
            next.executeAsync();
            return;
        }
    }

    private static void startFacebookSession(Activity activity, final FacebookReadyCallback callback) {
        AccessToken directToken = AccessToken.getCurrentAccessToken();
        // An existing token is reused only if it already carries user_photos; otherwise a login is
        // started even when a token exists.
        if (directToken != null && directToken.getPermissions().contains("user_photos")) {
            callback.onSuccess();
        } else {
            // The login outcome reaches this listener through the callback manager from
            // QuabemexSDK; success counts only if user_photos is among the newly granted
            // permissions, and cancel or error map to failure.
            LoginManager.getInstance().registerCallback(QuabemexSDK.getFacebookCallbackManager(), new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    if (loginResult.getRecentlyGrantedPermissions().contains("user_photos")) callback.onSuccess(); else callback.onFailure();
                }

                @Override
                public void onCancel() {
                    callback.onFailure();
                }

                @Override
                public void onError(FacebookException error) {
                    callback.onFailure();
                }
            });
            // Launched after the listener is registered, so the login result has a listener to
            // reach.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("user_photos"));
        }
    }

    @Override
    protected void loadAlbums(final OnLoadAlbumsCallback callback) {
        getFacebookAlbums(getActivity(), new ItemsCallback<FacebookAlbum>() {
            @Override
            public void onSuccess(List<FacebookAlbum> fbAlbums) {
                sLogger.log(getTag(), "Facebook albums are loaded");
                List<SocialAlbum> albums = new ArrayList<>();
                if (fbAlbums != null) {
                    for (FacebookAlbum fbAlbum : fbAlbums) {
                        // Empty albums are dropped, so the callback may get fewer albums than
                        // Facebook returned, or an empty list.
                        if (fbAlbum.photosCount > 0) {
                            sLogger.log(getTag(), String.format("Album with id=%s was loaded. It contains %d photos", fbAlbum.id, fbAlbum.photosCount));
                            albums.add(mapFacebookAlbumToSocialAlbum(fbAlbum));
                        }
                    }
                }
                callback.onAlbumsLoaded(albums);
            }

            @Override
            public void onFailure() {
                callback.onError();
            }
        });
    }

    @Override
    protected void loadPhotos(final SocialAlbum album, final OnLoadPhotosCallback callback) {
        getFacebookPhotos(getActivity(), ((FbAlbum)album).fbId, new ItemsCallback<FacebookPhoto>() {
            @Override
            public void onSuccess(List<FacebookPhoto> fbPhotos) {
                sLogger.log(getTag(), String.format("Photos for album with id=%s were loaded. Photos count is %d", ((FbAlbum) album).fbId, fbPhotos.size()));
                try {
                    // The count is reset to the number fetched, not the number kept: 10 photos
                    // fetched with 7 passing the size check leave count 10 and 7 added photos.
                    album.setCount(fbPhotos.size());
                    album.setPhotos(new ArrayList<>(album.getCount()));

                    for (FacebookPhoto fbPhoto : fbPhotos) {
                        FacebookPhoto suitableFbPhoto = findPhotoWithOptimalSize(fbPhoto);
                        if (suitableFbPhoto != null) {
                            album.addPhoto(mapFacebookPhotoToSocialPhoto(suitableFbPhoto));
                        }
                    }
                } catch (Throwable e) {
                    // Any failure while mapping, such as a non-numeric id in
                    // mapFacebookPhotoToSocialPhoto, is printed and swallowed, and onPhotosLoaded
                    // still runs with the photos added so far.
                    e.printStackTrace();
                }
                callback.onPhotosLoaded();
            }

            @Override
            public void onFailure() {
                sLogger.log(getTag(), "Error while loading facebook photos", true);
                callback.onError();
            }
        }, false);
    }

    // Picks the widest suitable variant of the photo, or null if no variant meets the minimum size
    private FacebookPhoto findPhotoWithOptimalSize(FacebookPhoto fbPhoto) {
        List<FacebookPhoto> variants = fbPhoto.photoVariants;
        FacebookPhoto resultPhoto;
        if (variants == null || variants.isEmpty()) {
            resultPhoto = isPhotoSizeSuitable(fbPhoto.width, fbPhoto.height) ? fbPhoto : null;
        } else {
            // The parent's width is the starting bar, so a variant replaces it only if it passes
            // the size check and is wider. Example: a parent 720 wide with suitable variants of
            // 600 and 960 gives the 960 variant; if no variant is wider, the parent stays and must
            // pass the final check.
            resultPhoto = fbPhoto;
            for (FacebookPhoto variant : variants) {
                if (isPhotoSizeSuitable(variant.width, variant.height)) {
                    if (resultPhoto.width < variant.width) resultPhoto = variant;
                }
            }
            // The chosen variant gets the parent's id, which mapFacebookPhotoToSocialPhoto turns
            // into the social photo id; this writes into the variant object itself.
            resultPhoto.id = fbPhoto.id;
            if (!isPhotoSizeSuitable(resultPhoto.width, resultPhoto.height)) resultPhoto = null;
        }
        return resultPhoto;
    }

    protected SocialAlbum mapFacebookAlbumToSocialAlbum(FacebookAlbum socialAlbumObject) {
        FbAlbum album = new FbAlbum();
        album.fbId = socialAlbumObject.id;
        album.setName(socialAlbumObject.name);
        album.setCount(socialAlbumObject.photosCount);
        return album;
    }

    protected SocialPhoto mapFacebookPhotoToSocialPhoto(FacebookPhoto fbPhoto) {
        SocialPhoto photo = new SocialPhoto();
        // The string id is parsed as a long and narrowed to int, keeping its low 32 bits; a
        // non-numeric id throws NumberFormatException.
        photo.setId(Long.valueOf(fbPhoto.id).intValue());
        // The one chosen url fills all four size slots.
        photo.setSmallPhoto(fbPhoto.url);
        photo.setMediumPhoto(fbPhoto.url);
        photo.setHugePhoto(fbPhoto.url);
        photo.setSquarePhoto(fbPhoto.url);
        return photo;
    }

    /**
     * Gson models: the Graph list responses carry their items under data.
     */
    private class FacebookAlbumsResponse {
        @SerializedName("data") public List<FacebookAlbum> albums;
    }

    private class FacebookPhotosResponse {
        @SerializedName("data") public List<FacebookPhoto> photos;
    }

    private class FacebookAlbum {
        public String id;
        public String name;
        @SerializedName("count") public int photosCount;
    }

    /**
     * A photo and each of its images variants share this shape of id, width, height and a source
     * url.
     */
    private class FacebookPhoto {
        public String id;
        public int width;
        public int height;

        @SerializedName("source")           public String url;
        @SerializedName("images")           public List<FacebookPhoto> photoVariants;
    }

    /**
     * Outcome of startFacebookSession: onSuccess when user_photos is available, onFailure
     * otherwise.
     */
    private interface FacebookReadyCallback {
        void onSuccess();
        void onFailure();
    }

}
