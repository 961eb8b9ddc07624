/*
 * Shows up to five square photos from a profile's default album and lets the user open a chat or
 * the profile. On start, a negative profile id dismisses the view. Otherwise URLs kept from an
 * earlier load are shown again, or a chain of two requests runs: the albums list, then the first
 * photos of the first default album. Both success callbacks stop when the view is already
 * destroyed, and failures go to fixError. A missing default album or an empty album shows the
 * no-photo state.
 */
package com.quabemex.questions.controller.presenter.fragment.chat;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.controller.presenter.fragment.main.PagePresenter;
import com.quabemex.questions.view.fragment.chat.MatchingFragment;

import java.util.ArrayList;
import java.util.List;

public class MatchingPresenter extends PagePresenter<MatchingFragment> {

    public static final String TAG = MatchingFragment.class.getSimpleName();
    private static final QuabemexLogger LOGGER = QuabemexSDK.getInstance().getLogger();

    /**
     * Used as the limit of the single photo request, with offset 0, so only the first five photos
     * of the album are asked for.
     */
    private static final int PHOTOS_LIMIT = 5;
    private final int mProfileId;

    /**
     * Cache of square URLs kept across starts of this presenter. It is filled only by
     * onPhotosLoaded, and an empty cache makes the next start load again.
     */
    private final List<String> mPhotoUrls;

    /**
     * Photo results reach the view only through onPhotosLoaded, and only while the view is alive.
     */
    private PhotoManager.PhotosCallback mPhotosCallback = new PhotoManager.PhotosCallback() {
        @Override
        public void onSuccess(final int requestCode, final Album albumInfo, final List<Photo> photos, final int offset, final int limit) {
            sLogger.log(TAG, "On photos load success. Request code #" + requestCode);
            if (mViewDestroyed) {
                sLogger.log(TAG, "View already destroyed. Abort.");
                return;
            }
            onPhotosLoaded(photos);
        }

        @Override
        public void onFail(final int requestCode, final SDKActionErrorData errorData) {
            LOGGER.log(TAG, "On photos load error. Request code #" + requestCode + ", error: " + errorData);
            fixError(errorData);
        }
    };
    /**
     * Second step of the chain is triggered only from here, through onAlbumsLoaded.
     */
    private PhotoManager.AlbumsCallback mAlbumsCallback = new PhotoManager.AlbumsCallback() {
        @Override
        public void onSuccess(final int requestCode, final List<Album> albums) {
            sLogger.log(TAG, "On albums load success. Request code #" + requestCode);
            if (mViewDestroyed) {
                sLogger.log(TAG, "View already destroyed. Abort.");
                return;
            }
            onAlbumsLoaded(albums);
        }

        @Override
        public void onFail(final int requestCode, final SDKActionErrorData errorData) {
            LOGGER.log(TAG, "On albums load error. Request code #" + requestCode + ", error: " + errorData);
            fixError(errorData);
        }
    };

    public MatchingPresenter(final int profileId) {
        mProfileId = profileId;
        mPhotoUrls = new ArrayList<>();
    }

    @Override
    protected void onPresenterStart() {
        LOGGER.log(TAG, "On presenter start");
        LOGGER.log(TAG, "Profile id: #" + mProfileId + ", photos collection size: " + mPhotoUrls.size());
        // With no profile nothing is requested; dismiss is skipped on a destroyed view to avoid
        // touching a dead fragment.
        if (mProfileId < 0) {
            LOGGER.log(TAG, "There is no profile id. Abort dialog", true);
            if (!mViewDestroyed) {
                mView.dismiss();
            }
            return;
        }
        // A filled cache is shown without any request. An empty one, on the first start or after
        // an album with no photos, starts the albums request.
        if (mPhotoUrls.isEmpty()) {
            LOGGER.log(TAG, "Looks like there is no photo collection. Load data");
            loadAlbumsList();
        } else {
            LOGGER.log(TAG, "Photos collection available. Show it");
            mView.showPhotos(mPhotoUrls);
        }
    }

    @Override
    protected void onPresenterStop() {
        LOGGER.log(TAG, "On presenter stop");
    }

    public void onLaterClick() {
        LOGGER.log(TAG, "On later request");
        mView.dismiss();
    }

    public void onWriteClick() {
        LOGGER.log(TAG, "On write request");
        // getOnScreenActivity can return null, for example while the fragment is detached; the
        // click then does nothing.
        if (getOnScreenActivity() != null) {
            getOnScreenActivity().getPresenter().openChatWithProfileActivity(mProfileId);
        }
    }

    public void onPhotoClick() {
        LOGGER.log(TAG, "On photo open request");
        if (getOnScreenActivity() != null) {
            getOnScreenActivity().getPresenter().openProfileActivity(mProfileId);
        }
    }

    private void loadAlbumsList() {
        sLogger.log(TAG, "Load albums list...");
        mView.showLoading();
        // The returned request number is only logged; the result arrives asynchronously in
        // mAlbumsCallback.
        final int request = QuabemexSDK.getInstance()
                .getCurrentUser()
                .getPhotoManager()
                .getAlbums(mProfileId, true, mAlbumsCallback);
        sLogger.log(TAG, "Request was #" + request);
    }

    private void onNoPhotoOfProfile() {
        sLogger.log(TAG, "Looks like there is no photo for matching.");
        mView.showNoPhoto();
    }

    private void onAlbumsLoaded(final List<Album> albums) {
        sLogger.log(TAG, "On albums loaded. There is " + albums.size() + " albums in profile");

        // Only the first album flagged as default is used and later ones are ignored; an empty
        // list falls through to the no-photo state.
        for (final Album album : albums) {
            if (album.getIsDefault()) {
                loadPhotosFromAlbum(album);
                return;
            }
        }

        sLogger.log(TAG, "There is not default album");
        onNoPhotoOfProfile();
    }

    private void loadPhotosFromAlbum(final Album album) {
        sLogger.log(TAG, "Load photos of album: " + album);
        final PhotoManager manager = QuabemexSDK.getInstance().getCurrentUser().getPhotoManager();
        // Asks for photos from offset 0 with limit PHOTOS_LIMIT; the answer comes back in
        // mPhotosCallback.
        int request = manager.getAlbumPhotos(mProfileId, album.getId(), 0, PHOTOS_LIMIT, mPhotosCallback);
        sLogger.log(TAG, "Request was #" + request);
    }

    private void onPhotosLoaded(final List<Photo> photos) {
        sLogger.log(TAG, "On photos loaded. There is " + photos.size() + " photos in album");
        // Cleared before refilling so a repeated load replaces the cache instead of appending. For
        // example, three photos leave exactly three URLs, and zero photos leave it empty.
        mPhotoUrls.clear();
        if (photos.isEmpty()) {
            onNoPhotoOfProfile();
        } else {
            for (final Photo photo : photos) {
                mPhotoUrls.add(photo.getSquareUrl());
            }
            sLogger.log(TAG, "Force view to show all this beautiful photos. There is " + mPhotoUrls.size() + " of them");
            mView.showPhotos(mPhotoUrls);
        }
    }
}
