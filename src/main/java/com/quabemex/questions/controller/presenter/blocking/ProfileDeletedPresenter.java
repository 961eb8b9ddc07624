/*
 * Lets the user of ProfileDeletedActivity restore the current user's profile or log out. A restore
 * click shows a progress dialog and asks the profile manager to restore the profile. On success
 * the callback finishes the activity with RESULT_OK; on failure it hides the dialog. It does
 * nothing if the view was destroyed in the meantime.
 */
package com.quabemex.questions.controller.presenter.blocking;

import android.app.Activity;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.controller.presenter.ActivityPresenter;
import com.quabemex.questions.view.activity.blocking.ProfileDeletedActivity;

public class ProfileDeletedPresenter extends ActivityPresenter<ProfileDeletedActivity>{
    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }

    public void onQuitClick() {
        logout();
    }

    private BaseCallbacks.SuccessCallback mRestoreCallback
            = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String data) {
            if (!mViewDestroyed){
                onRestoreSuccess();
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData error) {
            if (!mViewDestroyed) {
                // When fixError returns true, the dialog is still hidden here, so both failure
                // branches on a live view end with the dialog closed.
                if (!fixError(error)) {
                    onRestoreError();
                } else {
                    mView.hideProgressDialog();
                }
            }
        }
    };

    public void onRestoreClick() {
        // The dialog is shown before the request so that it covers the whole asynchronous restore;
        // every callback path that sees a live view hides it.
        mView.showProgressDialog();
        QuabemexSDK.getInstance()
                .getCurrentUser()
                .getProfileManager()
                .restoreProfile(mRestoreCallback);
    }

    private void onRestoreSuccess() {
        mView.hideProgressDialog();
        mView.setResult(Activity.RESULT_OK);
        mView.finish();
    }

    private void onRestoreError() {
        mView.hideProgressDialog();
    }
}
