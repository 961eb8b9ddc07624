/*
 * Album built by Gson from server JSON. The @SerializedName fields take the response keys, while
 * transient fields, which Gson skips by default, hold runtime helpers made in the no-arg
 * constructor. Each remote operation builds a request-data object and hands it to the
 * ActionsManager under a string action key, with the caller's callback wrapped by the matching
 * adapter. It then links that callback to the returned request id and returns what link gives
 * back. Owner id and preview photos are not read from the JSON; outside code sets them after
 * parsing, and getPhotos sends the owner id, so it should be set first.
 */
package com.quabemex.android.sdk.dao.photo;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.implementation.ActionManagerFactory;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ContentPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AddPhotoRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.DeleteAlbumRequestData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.AddPhotoCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.PhotoCallbacksAdapter;

import java.util.List;

public class GsonAlbum implements Album {

    private static final String TAG = GsonAlbum.class.getSimpleName();

    @SerializedName("id")
    private int         mId;
    @SerializedName("canDeleted")
    private boolean     mCanDelete;
    // is system album
    @SerializedName("isSystem")
    private boolean     misSystem;
    // can post a comment
    @SerializedName("commentState")
    private boolean     mCanBeCommented;
    @SerializedName("visibleState")
    private String      mVisabiltyMode;
    @SerializedName("updated")
    private String      mUpdatedLabel;
    @SerializedName("name")
    private String      mName;
    @SerializedName("coverUrl")
    private String      mCoverUrl;
    @SerializedName("photoCounts")
    private int         mCount;
    @SerializedName("default")
    private boolean     mIsDefault;

    /**
     * One adapter per callback type, shared by every call made on this album: getActionCallback
     * wraps the caller's callback for the ActionsManager, and link pairs it with the request id.
     */
    private transient PhotoCallbacksAdapter mPhotoAdapter;
    private transient BaseCallbacksAdapter mBaseAdapter;
    private transient AddPhotoCallbackAdapter mAddPhotoAdapter;

    private transient ActionsManager mActionsManager;

    private transient List<Photo> mPhotos;

    /**
     * Stays -1 until setOwnerProfileId is called, and getPhotos passes whatever value is here in
     * ContentPageData.
     */
    private transient int mOwnerProfileId = -1;

    /**
     * Gson uses this no-arg constructor when it creates the instance, so the transient manager and
     * adapters are set even for parsed albums.
     */
    public GsonAlbum() {
        mActionsManager = ActionManagerFactory.getManager();
        mPhotoAdapter = new PhotoCallbacksAdapter();
        mBaseAdapter = new BaseCallbacksAdapter();
        mAddPhotoAdapter = new AddPhotoCallbackAdapter();
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getOwnerProfileId() {
        return mOwnerProfileId;
    }

    public void setOwnerProfileId(int ownerId) {
        mOwnerProfileId = ownerId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean getIsDefault() {
        return mIsDefault;
    }

    @Override
    public int getEditForm(BaseCallbacks.GetFormCallback formCallback) {
        return 0;
    }

    @Override
    public int postEditForm(BaseCallbacks.SuccessCallback successCallback) {
        return 0;
    }

    @Override
    public int getPhotos(int offset, int pageSize, PhotoManager.PhotosCallback callback) {
        // Page request keyed by the owner profile id and this album's id; offset and pageSize are
        // forwarded unchanged.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.get.user.album.photos",
                new ContentPageData(mOwnerProfileId, mId, offset, pageSize),
                mPhotoAdapter.getActionCallback(callback));
        return mPhotoAdapter.link(callback, requestId);
    }

    @Override
    public int addPhoto(String photoFileUri, PhotoManager.AddPhotoCallback callback) {
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.add.photo.to.album",
                new AddPhotoRequestData(mId, photoFileUri), mAddPhotoAdapter.getActionCallback(callback));
        return mAddPhotoAdapter.link(callback, requestId);
    }

    @Override
    public int deletePhoto(int photoId, BaseCallbacks.SuccessCallback successCallback) {
        // Only the photo id is sent; this album's id is not part of the request.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.delete",
                new ObjectIdData(photoId), mBaseAdapter.getActionCallback(successCallback));
        return mBaseAdapter.link(successCallback, requestId);
    }

    @Override
    public int delete(BaseCallbacks.SuccessCallback successCallback) {
        return delete(false, successCallback);
    }

    @Override
    public int delete(boolean deleteAllPhotos, BaseCallbacks.SuccessCallback successCallback) {
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.photo.delete.album",
                new DeleteAlbumRequestData(mId, deleteAllPhotos),
                mBaseAdapter.getActionCallback(successCallback));
        return mBaseAdapter.link(successCallback, requestId);
    }


    @Override
    public ActionsManager getActionsManager() {
        return mActionsManager;
    }

    @Override
    public void setActionsManager(ActionsManager actionsManager) {
        // A null argument is ignored and the current manager kept. The adapters are left as they
        // are, since they were built without a manager.
        if (actionsManager != null) {
            mActionsManager = actionsManager;
        }
    }

    // --- preview photos ---------------------------------

    @Override
    public boolean getIsPreviewPhotosAvailable() {
        // False for both a null and an empty list.
        return mPhotos != null && mPhotos.size() > 0;
    }

    @Override
    public List<? extends Photo> getPreviewPhotos() {
        return mPhotos;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show up in
     * getPreviewPhotos and toString.
     */
    public void setPreviewPhotos(List<Photo> photos) {
        mPhotos = photos;
    }


    @Override
    public String toString() {
        // For id 5, name Trip, default, count 12, three previews and updated label x this yields
        // "Album: #5, 'Trip', default , photos: 12(3), updated: x". A null preview list prints
        // (0), and mCount and the preview size are separate numbers.
        return
                "Album: #" + mId + ", " +
                        "'" + mName + "', " +
                        (mIsDefault ? "default " : "") +
                        ", photos: " + mCount + (mPhotos == null ? "(0)" : "(" + mPhotos.size() + ")") + ", " +
                        "updated: " + mUpdatedLabel +
                        "";
    }
}
