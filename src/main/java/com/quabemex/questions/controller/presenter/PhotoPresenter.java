/*
 * Shows one photo passed in the launching intent and lets the user delete it or make it the
 * default. Each click shows a progress dialog and calls the matching SDK method on the photo with
 * its own callback. On success the callback reports the change through DataUpdateDispatcher and
 * closes the screen; on failure it shows an error snackbar. The photo is read once in
 * onPresenterStart and cached in mPhoto, which both click handlers and both callbacks depend on.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.view.activity.PhotoActivity;

/**
 * This class provide functionality to delete or request to set photo as default
 */
public class PhotoPresenter extends ActivityPresenter<PhotoActivity> {

    public static final String TAG = PhotoPresenter.class.getSimpleName();

    /**
     * The DELETE notice goes out even if the view is already destroyed, so other listeners still
     * learn of the removal; only the UI steps are skipped.
     */
    private BaseCallbacks.SuccessCallback mDeletePhotoCallback = new BaseCallbacks.SuccessCallback() {

        @Override
        public void onSuccess(int actionId, String actionTag) {
            DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Photo, mPhoto.getId(), ActionType.DELETE);
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
                mView.finish();
            }
        }

        @Override
        public void onFail(int actionId, SDKActionErrorData errorData) {
            // The error is handed to fixError whether or not the view still exists.
            fixError(errorData);
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
                mView.showSnackBar(mView.getString(R.string.photo_delete_error));
            }
        }
    };

    /**
     * Same pattern as the delete callback, but it reports an EDIT on the photo id and shows its
     * own error text.
     */
    private BaseCallbacks.SuccessCallback mSetAsDefaultCallback = new BaseCallbacks.SuccessCallback() {

        @Override
        public void onSuccess(int actionId, String actionTag) {
            DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Photo, mPhoto.getId(), ActionType.EDIT);
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
                mView.finish();
            }
        }

        @Override
        public void onFail(int actionId, SDKActionErrorData errorData) {
            fixError(errorData);
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
                mView.showSnackBar(mView.getString(R.string.photo_set_as_default_error));
            }
        }
    };
    /**
     * Null until onPresenterStart unpacks it from the intent extra "extras.photo", then reused on
     * later starts.
     */
    private Photo mPhoto;

    @Override
    protected void onPresenterStart() {
        // Because of this check the intent is unpacked only on the first start; later starts keep
        // the cached instance.
        if (mPhoto == null) {
            mPhoto = QuabemexSDK.getInstance().getIntentPacker().getFromIntent(mView.getIntent(), "extras.photo", Photo.class);
            // A missing or unreadable extra closes the activity, and returning here keeps setPhoto
            // from being called with null.
            if (mPhoto == null) {
                sLogger.log(TAG, "photo isn;t exist. Abort", true);
                mView.finish();
                return;
            }
        }
        mView.setPhoto(mPhoto);
    }

    @Override
    protected void onPresenterStop() {

    }

    /**
     * Relies on mPhoto having been set in onPresenterStart; the progress dialog stays up until a
     * callback hides it.
     */
    public void onDeleteClick() {
        mView.showProgressDialog();
        mPhoto.delete(mDeletePhotoCallback);
    }

    public void onSetAsDefaultClick() {
        mView.showProgressDialog();
        mPhoto.setAsDefault(mSetAsDefaultCallback);
    }
}
