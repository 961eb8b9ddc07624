/*
 * Runs a two-step sign-in screen: an authorization form, and a password-restore form reached from
 * it. Both forms are loaded from and posted to the current user's authentication manager through
 * the base form presenter's hooks. The mStep field picks which form each hook handles, so it must
 * be set before loadData or onFormAvailable runs. The received authorization form is kept so that
 * its login can prefill the restore form, and so that a successful restore can show it again
 * without a new request.
 */
package com.quabemex.questions.controller.presenter.fragment.registration;

import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.controller.presenter.fragment.main.FormInputPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.registration.AuthorizationFragment;

public class AuthorizationPresenter extends FormInputPresenter<AuthorizationFragment> {

    private static final String TAG = AuthorizationPresenter.class.getSimpleName();

    private final Logger sLogger = Logger.getInstance();

    private static final String FIELD_VALUE_ID = "id";
    private static final String FIELD_VALUE_LOGIN = "login";

    /**
     * These are the only values mStep takes here. Each switch handles just these two, so any other
     * value skips the step-specific branch.
     */
    private static final int STEP_AUTH_INPUT = 0;
    private static final int STEP_RESTORE_PASS = 1;

    private int mStep = STEP_AUTH_INPUT;

    /**
     * Holds the last authorization form received, and is null until the first one arrives. Both
     * the restore prefill and the return after a restore check for null before using it.
     */
    private FormBuilder mAuthForm;

    /**
     * The step changes before loading because loadForm reads mStep to choose the request.
     */
    public void onForgotPasswordClick() {
        changeStep(STEP_RESTORE_PASS);
        loadData();
    }

    @Override
    protected void loadForm(BaseCallbacks.GetFormCallback callback) {
        switch (mStep) {
            case STEP_AUTH_INPUT:
                QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getAuthForm(callback);
                break;

            case STEP_RESTORE_PASS:
                QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getRestorePasswordForm(callback);
                break;
        }
    }

    @Override
    protected void sendForm(FormBuilder formBuilder, BaseCallbacks.PostFormCallback callback) {
        switch (mStep) {
            case STEP_AUTH_INPUT:
                QuabemexSDK.getInstance().getCurrentUser().getAuthentication().postAuthForm(formBuilder, callback);
                break;

            // The restore post ignores the passed callback and uses mPostRestorePassFormCallback.
            // A success then returns to the authorization step instead of getting the base class's
            // usual post handling.
            case STEP_RESTORE_PASS:
                QuabemexSDK.getInstance().getCurrentUser().getAuthentication().postRestorePasswordForm(
                        formBuilder, mPostRestorePassFormCallback);
                break;
        }
    }

    @Override
    protected void onFormAvailable(FormBuilder form) {
        switch (mStep) {
            case STEP_AUTH_INPUT:
                mAuthForm = form;
                mView.changeFormType(AuthorizationFragment.FORM_TYPE_AUTH);
                break;

            case STEP_RESTORE_PASS:
                editRestorePassForm(form);
                mView.changeFormType(AuthorizationFragment.FORM_TYPE_RESTORE_PASS);
                break;
        }

        // The step-specific work runs first, so the fragment already shows the right form type and
        // the restore id is filled when the base class receives the form.
        super.onFormAvailable(form);

        // Only forms flagged as in error state have their error text shown.
        if (form.getIsInErrorState()) {
            checkFormErrors();
        }
    }

    @Override
    protected void onFormInputComplete() {
        super.onFormInputComplete();

        mView.complete();
    }

    private void changeStep(int step) {
        mStep = step;
    }

    private void loadData() {
        mView.showLoading();
        loadForm(mFormCallback);
    }

    // Pre-fills the restore form's id with the login entered on the auth form
    private void editRestorePassForm(FormBuilder form) {
        if (mAuthForm != null) {
            Field fieldId = form.getField(FIELD_VALUE_ID);

            if (fieldId != null && TextUtils.isEmpty(fieldId.getValue())) {
                form.getField(FIELD_VALUE_ID).setValue(mAuthForm.getField(FIELD_VALUE_LOGIN).getValue());
            }
        }
    }

    /**
     * Shows the error description of the first block alone, and only when a block exists, is
     * non-null and its text is non-empty.
     */
    private void checkFormErrors() {
        if (!mForm.getBlocks().isEmpty()) {
            Block block = mForm.getBlocks().get(0);

            if (block != null) {
                if (!TextUtils.isEmpty(block.getErrorDescription(false))) {
                    mView.showSnackBar(block.getErrorDescription(false));
                }
            }
        }
    }

    /**
     * Handles the restore post. On success it switches back to the authorization step, shows the
     * kept authorization form again or reloads it when none was kept, then shows the server
     * message as a snackbar.
     */
    private class PostRestoreFormCallback extends PostFormCallback {

        @Override
        public void onSuccess(int requestCode, String message) {
            sLogger.log(TAG, "On post form: success");

            changeStep(STEP_AUTH_INPUT);

            if (mAuthForm != null) {
                onFormAvailable(mAuthForm);
            } else {
                loadData();
            }

            mView.showSnackBar(message);
        }
    }

    /**
     * As an inner-class instance, this callback works on this presenter's mAuthForm and mView.
     */
    private final PostFormCallback mPostRestorePassFormCallback = new PostRestoreFormCallback();

}
