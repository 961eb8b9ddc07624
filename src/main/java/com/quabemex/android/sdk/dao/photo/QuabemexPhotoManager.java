/*
 * Runs photo and album operations by sending named actions, each with its request data, through
 * the ActionsManager and relaying results to caller callbacks. Every request method asks one of
 * five callback adapters for an action callback, starts the action, then links the caller's
 * callback to the returned action id and returns what the link gives back. Overloads without a
 * profile id fill in the current user's profile id and delegate. Social albums skip the actions
 * and go through a strategy from LoadAlbumsStrategyFactory. Upload status is polled on a Handler
 * whose runnable re-queues itself every 15 seconds.
 */
package com.quabemex.android.sdk.dao.photo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ContentPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AddPhotoRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AlbumRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.SocialPhotosUploadData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.UploadingSocialPhotosData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.AddPhotoCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.CreateAlbumCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.PhotoCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.UploadSocialPhotosCallbackAdapter;
import com.quabemex.android.sdk.dao.photo.social.LoadAlbumsStrategyFactory;
import com.quabemex.android.sdk.dao.photo.social.SocialPhotosUploadStatus;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.List;

public class QuabemexPhotoManager implements PhotoManager {

    /**
     * This is evaluated when the class is first loaded, so QuabemexSDK.getInstance() must already be
     * usable by then.
     */
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();
    private static final String TAG = QuabemexPhotoManager.class.getSimpleName();
    /**
     * Pause between status polls is 15000 ms, that is 15 seconds.
     */
    private static final long DELAY_MILLIS = 15000L;

    /**
     * Bound to the looper of the thread that constructs the manager, so every polling step runs on
     * that thread.
     */
    private final Handler mPollingHandler = new Handler(Looper.myLooper());
    // The latest poll's callback. The adapter keeps callbacks only weakly.
    private UploadSocialPhotosStatusCallback mPollingCallback;

    /**
     * Replaceable through setActionsManager, which ignores null; the adapters built in the
     * constructor stay in place across a swap.
     */
    private ActionsManager mActionsManager;

    /**
     * One adapter per callback family: photo and album reads, plain success and form callbacks,
     * photo additions, album creation, and social uploads including their status polls.
     */
    private PhotoCallbacksAdapter mPhotoAdapter;
    private BaseCallbacksAdapter mBaseAdapter;
    private AddPhotoCallbackAdapter mAddPhotoAdapter;
    private CreateAlbumCallbackAdapter mCreateAlbumAdapter;
    private UploadSocialPhotosCallbackAdapter mSocialPhotosCallbackAdapter;

    public QuabemexPhotoManager(ActionsManager actionsManager) {
        mActionsManager = actionsManager;
        mPhotoAdapter = new PhotoCallbacksAdapter();
        mBaseAdapter = new BaseCallbacksAdapter();
        mAddPhotoAdapter = new AddPhotoCallbackAdapter();
        mCreateAlbumAdapter = new CreateAlbumCallbackAdapter();
        mSocialPhotosCallbackAdapter = new UploadSocialPhotosCallbackAdapter();

    }

    @Override
    public int getDefaultAlbum(boolean withoutPreviewing, final AlbumCallback callback) {
        // Delegates with the current user's profile id; getCurrentUser() and getProfile() are
        // dereferenced directly, so both must be non-null when this runs.
        return getDefaultAlbum(QuabemexSDK.getInstance().getCurrentUser().getProfile().getId(), withoutPreviewing, callback);
    }

    @Override
    public int getDefaultAlbum(AlbumCallback callback) {
        return getDefaultAlbum(false, callback);
    }

    @Override
    public int getDefaultAlbum(int profileId, boolean withoutPreviewing, AlbumCallback callback) {
        // The adapter's action callback is obtained before the action starts, and the caller's
        // callback is linked to the id afterwards; the int given back to the caller is the result
        // of link.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.get.albums", new AlbumRequestData(profileId, withoutPreviewing), mPhotoAdapter.getActionCallback(callback));
        return mPhotoAdapter.link(callback, actionId);
    }

    @Override
    public int getDefaultAlbum(int profileId, AlbumCallback callback) {
        return getDefaultAlbum(profileId, false, callback);
    }

    @Override
    public int getDefaultPhotos(int offset, int limit, PhotosCallback callback) {
        return getDefaultPhotos(QuabemexSDK.getInstance().getCurrentUser().getProfile().getId(), offset, limit, callback);
    }

    @Override
    public int getDefaultPhotos(int profileId, int offset, int limit, PhotosCallback callback) {
        // Pages the profile's default photos by offset and limit; -1 fills the album slot that
        // getAlbumPhotos fills with a real album id.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.get.def.photos", new ContentPageData(profileId, -1, offset, limit), mPhotoAdapter.getActionCallback(callback));
        return mPhotoAdapter.link(callback, actionId);
    }

    @Override
    public int getAlbums(boolean withoutPreviewing, AlbumsCallback callback) {
        return getAlbums(QuabemexSDK.getInstance().getCurrentUser().getProfile().getId(), withoutPreviewing, callback);
    }

    @Override
    public int getAlbums(AlbumsCallback callback) {
        return getAlbums(false, callback);
    }

    @Override
    public int getAlbums(int profileId, AlbumsCallback callback) {
        return getAlbums(profileId, false, callback);
    }

    @Override
    public int getAlbums(int profileId, boolean withoutPreviewing, final AlbumsCallback callback) {
        AlbumRequestData requestData = new AlbumRequestData(profileId, withoutPreviewing);
        // Same request data type as getDefaultAlbum, sent under a different action name.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.get.user.albums", requestData, mPhotoAdapter.getActionCallback(callback));
        return mPhotoAdapter.link(callback, actionId);
    }

    @Override
    public int getAlbum(int albumId, final AlbumCallback callback) {
        return getAlbum(QuabemexSDK.getInstance().getCurrentUser().getProfile().getId(), albumId, callback);
    }

    @Override
    public int getAlbum(int profileId, int albumId, final AlbumCallback callback) {
        // Uses the (int, int) AlbumRequestData constructor, carrying an album id where getAlbums
        // passes the preview flag.
        AlbumRequestData requestData = new AlbumRequestData(profileId, albumId);
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.get.user.album", requestData, mPhotoAdapter.getActionCallback(callback));
        return mPhotoAdapter.link(callback, actionId);
    }

    @Override
    public int getAlbumPhotos(int albumId, int offset, int limit, PhotosCallback callback) {
        return getAlbumPhotos(QuabemexSDK.getInstance().getCurrentUser().getProfile().getId(), albumId, offset, limit, callback);
    }

    @Override
    public int getAlbumPhotos(int profileId, int albumId, int offset, int limit, PhotosCallback callback) {
        ContentPageData pageData = new ContentPageData(profileId, albumId, offset, limit);
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.get.user.album.photos", pageData, mPhotoAdapter.getActionCallback(callback));
        return mPhotoAdapter.link(callback, actionId);
    }

    @Override
    public int addDefaultPhoto(String filename, AddPhotoCallback callback) {
        // Same action as addPhotoToAlbum; only the request data differs, built here without an
        // album id.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.add.photo.to.album", new AddPhotoRequestData(filename), mAddPhotoAdapter.getActionCallback(callback));
        return mAddPhotoAdapter.link(callback, actionId);
    }

    @Override
    public int addPhotoToAlbum(String filename, int albumId, AddPhotoCallback callback) {
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.add.photo.to.album", new AddPhotoRequestData(albumId, filename), mAddPhotoAdapter.getActionCallback(callback));
        return mAddPhotoAdapter.link(callback, actionId);
    }

    @Override
    public int getNewAlbumForm(BaseCallbacks.GetFormCallback callback) {
        // This action is started without any request data, unlike the others here.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.get.create.album.form", mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, actionId);
    }

    @Override
    public int createNewAlbum(FormBuilder albumData, CreateAlbumCallback callback) {
        // The caller's FormBuilder is wrapped in FormBuilderData to travel with the action.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.post.create.album.form", new FormBuilderData(albumData), mCreateAlbumAdapter.getActionCallback(callback));
        return mCreateAlbumAdapter.link(callback, actionId);
    }

    @Override
    public int deletePhoto(int photoId, BaseCallbacks.SuccessCallback deletePhotoCallback) {
        // Delete and set-as-default both send only the photo id and report through a
        // SuccessCallback on the shared base adapter.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.delete", new ObjectIdData(photoId), mBaseAdapter.getActionCallback(deletePhotoCallback));
        return mBaseAdapter.link(deletePhotoCallback, actionId);
    }

    @Override
    public int setPhotoAsDefault(int photoId, BaseCallbacks.SuccessCallback setDefaultPhotoCallback) {
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.set.as.default", new ObjectIdData(photoId), mBaseAdapter.getActionCallback(setDefaultPhotoCallback));
        return mBaseAdapter.link(setDefaultPhotoCallback, actionId);
    }

    @Override
    public void getSocialAlbums(Activity activity, SocialNetworkType socialType, AlbumsCallback callback) {
        // Returns no id: a fresh strategy is built per call, the factory throws
        // IllegalArgumentException for an unsupported type, the strategy does the same for a null
        // activity, and results reach the callback directly instead of through an adapter.
        LoadAlbumsStrategyFactory.createSocialLoadAlbumsStrategy(activity, socialType).loadAlbums(callback);
    }

    @Override
    public int uploadSocialPhotos(int uploadingAlbumId, List<Photo> socialPhotos, UploadSocialPhotosCallback callback) {
        // Sends the target album id and the chosen photos together in one action.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photos.upload.social", new SocialPhotosUploadData(uploadingAlbumId, socialPhotos), mSocialPhotosCallbackAdapter.getActionCallback(callback));
        return mSocialPhotosCallbackAdapter.link(callback, actionId);
    }

    @Override
    public void startPollingUploadSocialPhotosStatus(int requestId, UploadSocialPhotosStatusCallback callback) {
        // The first status request is posted without delay; later ones are queued by the runnable
        // itself.
        mPollingHandler.post(getPollingRunnable(requestId, callback));
    }

    // Requests the upload status and schedules the next poll while the upload is in progress or after a failure
    private Runnable getPollingRunnable(final int requestId, final UploadSocialPhotosStatusCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                // A fresh wrapper per poll forwards each result to the caller's callback before
                // deciding whether to re-queue, so the caller sees every intermediate status.
                UploadSocialPhotosStatusCallback pollingCallback = new UploadSocialPhotosStatusCallback() {
                    @Override
                    public void onSuccess(int requestCode, SocialPhotosUploadStatus result) {
                        callback.onSuccess(requestCode, result);
                        // Example: a result still in progress at the first poll schedules a second
                        // poll 15 seconds later; the first successful result that is not in
                        // progress ends the chain.
                        if (result.isInProgress()) {
                            mPollingHandler.postDelayed(getPollingRunnable(requestId, callback), DELAY_MILLIS);
                        }
                    }

                    @Override
                    public void onFail(int requestCode, SDKActionErrorData error) {
                        callback.onFail(requestCode, error);
                        // A failed status request is re-queued after the same delay whatever the
                        // error, so the chain goes on until a successful result is no longer in
                        // progress.
                        mPollingHandler.postDelayed(getPollingRunnable(requestId, callback), DELAY_MILLIS);
                    }
                };
                // Every poll sends the same request id, while each one gets its own new action id.
                int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photos.upload.social.status", new UploadingSocialPhotosData(requestId), mSocialPhotosCallbackAdapter.getActionCallback(pollingCallback));
                // Storing the wrapper in mPollingCallback keeps it strongly reachable while the
                // adapter holds it weakly; each new poll replaces the stored reference.
                mSocialPhotosCallbackAdapter.link(mPollingCallback = pollingCallback, actionId);
            }
        };
    }

    @Override
    public int getChatAlbum(int offset, int limit, ChatAlbumCallback callback) {
        // Uses the three-argument ContentPageData with -1 as its first argument; no profile id is
        // sent.
        int actionId = mActionsManager.doAction("com.quabemex.sdk.actions.photos.get.chat.album", new ContentPageData(-1, offset, limit), mPhotoAdapter.getActionCallback(callback));
        return mPhotoAdapter.link(callback, actionId);
    }

    @Override
    public ActionsManager getActionsManager() {
        return mActionsManager;
    }

    @Override
    public void setActionsManager(ActionsManager actionsManager) {
        // Null is ignored, so the previous manager stays in use.
        if(actionsManager != null) mActionsManager = actionsManager;
    }

}
