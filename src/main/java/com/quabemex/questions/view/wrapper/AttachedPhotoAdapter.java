/*
 * Presents an attached-photo model through the Photo interface. Only the id and the medium and
 * huge URLs come from the model. Every other getter returns a fixed placeholder: "" for strings,
 * -1 for numbers and false for flags. setAsDefault and delete pass the photo id to the current
 * user's photo manager, and getComplaints always throws.
 */
package com.quabemex.questions.view.wrapper;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;
import com.quabemex.android.sdk.dao.messages.implementation.messages.AttachedPhoto;
import com.quabemex.android.sdk.dao.photo.Photo;

public class AttachedPhotoAdapter implements Photo {
    private final AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel mPhoto;

    public AttachedPhotoAdapter(AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel photo) {
        mPhoto = photo;
    }

    @Override
    public int getId() {
        return mPhoto.getPhotoId();
    }

    /**
     * -1 marks values the attached-photo model does not carry. The same placeholder is used by the
     * other numeric getters.
     */
    @Override
    public int getOwnerId() {
        return -1;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getStatus() {
        return "";
    }

    @Override
    public boolean getIsErotic() {
        return false;
    }

    @Override
    public String getSmallSizeUrl() {
        return "";
    }

    @Override
    public String getMediumSizeUrl() {
        return mPhoto.getMediumPhotoUrl();
    }

    @Override
    public String getHugeSizeUrl() {
        return mPhoto.getHugePhotoUrl();
    }

    @Override
    public String getSquareUrl() {
        return "";
    }

    @Override
    public boolean getIsCanBeDefault() {
        return false;
    }

    @Override
    public int getCommentsCount() {
        return -1;
    }

    @Override
    public int getRatingId() {
        return -1;
    }

    @Override
    public boolean getIsRejected() {
        return false;
    }

    @Override
    public int getAlbumId() {
        return -1;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    public int getHeight() {
        return -1;
    }

    @Override
    public boolean getIsDefault() {
        return false;
    }

    @Override
    public int setAsDefault(BaseCallbacks.SuccessCallback callback) {
        // Looks up the current user through the SDK singleton on every call. It returns whatever
        // int the photo manager returns for this photo id.
        return QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().setPhotoAsDefault(mPhoto.getPhotoId(), callback);
    }

    @Override
    public int delete(BaseCallbacks.SuccessCallback callback) {
        return QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().deletePhoto(mPhoto.getPhotoId(), callback);
    }

    @Override
    public int getComplaints(ComplaintsCallback.ReasonsCallback callback) {
        // Callers must not use complaints on this type, because the call always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Operation get complaints isn't support in " + mPhoto.getClass() + " class");
    }

    /**
     * The argument is dropped, so a value set here is never returned by getActionsManager.
     */
    @Override
    public void setActionsManager(ActionsManager actionsManager) {
    }

    @Override
    public ActionsManager getActionsManager() {
        // Always resolves the current user's manager at call time rather than storing one.
        return QuabemexSDK.getInstance().getCurrentUser().getActionsManager();
    }
}
