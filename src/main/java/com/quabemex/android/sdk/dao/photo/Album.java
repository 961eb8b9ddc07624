/*
 * Album contract: server-supplied properties such as id, owner, name, photo count and default
 * flag, plus asynchronous operations. Each operation takes a callback and returns an int request
 * id at once, and the result arrives later through that callback. Preview photos are optional and
 * may be absent.
 */
package com.quabemex.android.sdk.dao.photo;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

import java.util.List;

public interface Album extends ActionsProvider {

    // ============================================
    //     Interface methods
    // ============================================

    public int getId();

    public int getOwnerProfileId();

    public String getName();

    public int getCount();

    public boolean getIsDefault();

    public int getEditForm(BaseCallbacks.GetFormCallback formCallback);

    public int postEditForm(BaseCallbacks.SuccessCallback successCallback);

    public int getPhotos(int offset, int pageSize, PhotoManager.PhotosCallback callback);

    public int addPhoto(String imagePath, PhotoManager.AddPhotoCallback photoCallback);

    public int deletePhoto(int photoId, BaseCallbacks.SuccessCallback successCallback);

    public int delete(BaseCallbacks.SuccessCallback successCallback);

    public int delete(boolean deleteAllPhotos, BaseCallbacks.SuccessCallback successCallback);

    // ---- preview photos -----------------------------

    public boolean getIsPreviewPhotosAvailable();

    /**
     * In GsonAlbum this is null until setPreviewPhotos is called, and getIsPreviewPhotosAvailable
     * reports false for both null and an empty list.
     */
    public List<? extends Photo> getPreviewPhotos();
}
