/*
 * Contract for a profile's photo and album operations: paging default photos and album photos,
 * loading albums, uploading, setting a default and deleting. It also covers creating an album from
 * a filled form, reading the chat album and importing from social networks. Most methods return an
 * int request id at once and report later through a nested callback interface. That callback's
 * onSuccess and onFail receive the same id, so a caller can match results to calls.
 * getSocialAlbums and startPollingUploadSocialPhotosStatus return nothing, and the polling call
 * takes a request id instead.
 */
package com.quabemex.android.sdk.dao.photo;

import android.app.Activity;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.photo.social.SocialPhotosUploadStatus;

import java.util.List;

public interface PhotoManager extends ActionsProvider {

    public int getDefaultPhotos(int offsetIndex, int pageSize, PhotosCallback callback);

    /**
     * Same paging as the overload above, plus the profile whose default photos are read.
     */
    public int getDefaultPhotos(int targetProfileId, int offsetIndex, int pageSize, PhotosCallback callback);

    public int addDefaultPhoto(String image, AddPhotoCallback callback);

    public int addPhotoToAlbum(String image, int albumId, AddPhotoCallback callback);

    public int setPhotoAsDefault(int photoId, BaseCallbacks.SuccessCallback callback);

    public int deletePhoto(int photoId, BaseCallbacks.SuccessCallback callback);

    /**
     * The four getDefaultAlbum overloads differ only in whether an owner profile id and a
     * forceRefresh flag are supplied; all report through AlbumCallback.
     */
    public int getDefaultAlbum(boolean forceRefresh, AlbumCallback albumCallback);

    public int getDefaultAlbum(int ownerProfileId, boolean forceRefresh, AlbumCallback albumCallback);

    public int getDefaultAlbum(AlbumCallback albumCallback);

    public int getDefaultAlbum(int targetUserId, AlbumCallback albumCallback);

    /**
     * getAlbums follows the same overload pattern, reporting a list through AlbumsCallback.
     */
    public int getAlbums(boolean forceRefresh, AlbumsCallback albumsCallback);

    public int getAlbums(int ownerProfileId, boolean forceRefresh, AlbumsCallback albumsCallback);

    public int getAlbums(AlbumsCallback albumsCallback);

    public int getAlbums(int targetUserId, AlbumsCallback albumsCallback);

    public int getAlbum(int ownerProfileId, int albumId, AlbumCallback albumCallback);

    public int getAlbum(int albumId, AlbumCallback albumCallback);

    public int getAlbumPhotos(int ownerProfileId, int albumId, int offsetIndex, int pageSize, PhotosCallback callback);

    public int getAlbumPhotos(int albumId, int offsetIndex, int pageSize, PhotosCallback callback);

    /**
     * The form is a FormBuilder, and getNewAlbumForm delivers one through GetFormCallback.
     */
    public int createNewAlbum(FormBuilder newAlbumForm, CreateAlbumCallback callback);

    public int getNewAlbumForm(BaseCallbacks.GetFormCallback callback);

    /**
     * Paged by offset and limit; ChatAlbumCallback reports the album together with a user id and a
     * count of photos left.
     */
    public int getChatAlbum(int offset, int limit, ChatAlbumCallback chatAlbumCallback);

    /* -- Social photo upload -- */

    /**
     * Return the albums for social network
     */
    public void getSocialAlbums(Activity activity, SocialNetworkType networkType, final AlbumsCallback callback);

    /**
     * Upload the photos from social network.
     */
    public int uploadSocialPhotos(int networkId, List<Photo> photos, UploadSocialPhotosCallback callback);

    /**
     * Make polling to check abstract social photo upload status.
     */
    public void startPollingUploadSocialPhotosStatus(int requestId, UploadSocialPhotosStatusCallback callback);


    // CALLBACKS ------------------------------------------------------------------------------------------------------

    public interface AlbumsCallback {
        public void onSuccess(int requestId, List<Album> albums);

        public void onFail(int requestId, SDKActionErrorData errorData);
    }

    public interface AlbumCallback {
        public void onSuccess(int requestId, Album album);

        public void onFail(int requestId, SDKActionErrorData errorData);
    }

    public interface ChatAlbumCallback {
        public void onSuccess(int requestId, Album album, int userId, int photosLeftCount);

        public void onFail(int requestId, SDKActionErrorData errorData);
    }

    public interface CreateAlbumCallback {
        public void onSuccess(int requestId, Album newAlbum, String message);

        public void onFail(int requestId, SDKActionErrorData errorData);
    }

    public interface PhotosCallback {
        /**
         * This callback reports a page of photos and the album they belong to
         *
         * @param album     album of the photos
         * @param photos    list of photos in the album
         * @param offset    of response
         * @param pageSize  of response
         * @see GsonPhoto
         */
        public void onSuccess(int requestId, Album album, List<Photo> photos, int offset, int pageSize);

        public void onFail(int requestId, SDKActionErrorData errorData);
    }

    /**
     * onSuccess hands back the file URI given to the upload call alongside the created Photo, and
     * onProgress carries an int progress value for the same request id.
     */
    public interface AddPhotoCallback {
        public void onSuccess(int requestId, Photo photo, String photoFileUri);

        public void onFail(int requestId, SDKActionErrorData errorData);

        public void onProgress(int requestId, int progress);
    }

    /* -- Social photo upload callbacks -- */

    public interface UploadSocialPhotosCallback {
        public void onSuccess(int requestId, int networkId);

        public void onFail(int requestId, SDKActionErrorData errorData);
    }

    /**
     * Receives the status reports of startPollingUploadSocialPhotosStatus, each as a
     * SocialPhotosUploadStatus.
     */
    public interface UploadSocialPhotosStatusCallback {
        public void onSuccess(int requestId, SocialPhotosUploadStatus uploadStatus);

        public void onFail(int requestId, SDKActionErrorData errorData);
    }


    // DICTIONARIES ----------------------------------------------------------------------------------------------------

    public static enum SocialNetworkType {
        /**
         * Network choices accepted by getSocialAlbums.
         */
        VKONTAKTE, FACEBOOK
    }

}
