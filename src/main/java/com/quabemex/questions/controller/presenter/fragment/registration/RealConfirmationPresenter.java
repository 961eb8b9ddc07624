/*
 * Confirms the user's real status in two steps: a phone form, then a code form. A single load
 * request fetches whichever form the server currently serves, and its callback sets the step from
 * whether that form has a code field. Posts go to the phone or code endpoint according to mStep.
 * init must run before loading or sending, because it resets the step and installs these
 * step-aware callbacks into the base presenter's callback fields. A next-step reply to the phone
 * post moves the screen to the code step.
 */
package com.quabemex.questions.controller.presenter.fragment.registration;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.User;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.controller.presenter.fragment.main.FormInputPresenter;
import com.quabemex.questions.view.fragment.registration.RealConfirmationFragment;

public class RealConfirmationPresenter extends FormInputPresenter {

    public static final String TAG = RealConfirmationPresenter.class.getSimpleName();

    /**
     * STEP_INIT matches no case in sendForm, so nothing is posted until a loaded form has set a
     * real step.
     */
    private static final int STEP_INIT = -1;
    private static final int STEP_PHONE_INPUT = 0;
    private static final int STEP_CODE_INPUT = 1;

    private static final String FIELD_VALUE_CODE = "code";

    private int mStep;

    @Override
    protected void loadForm(BaseCallbacks.GetFormCallback callback) {
        User user = QuabemexSDK.getInstance().getCurrentUser();
        user.getAuthentication().getRealStatusConfirmForm(callback);
    }

    @Override
    protected void sendForm(FormBuilder formBuilder, BaseCallbacks.PostFormCallback callback) {
        User user = QuabemexSDK.getInstance().getCurrentUser();
        switch (mStep) {
            case STEP_PHONE_INPUT:
                user.getAuthentication().postRealStatusPhoneForm(formBuilder, callback);
                break;
            case STEP_CODE_INPUT:
                user.getAuthentication().postRealStatusCodeForm(formBuilder, callback);
                break;
        }
    }

    public void init() {
        mStep = STEP_INIT;
        mFormCallback = new RealConfirmationGetCallback();
        mPostFormCallback = new RealConfirmationPostCallback();
    }

    /**
     * Goes back to phone input and shows the current mForm again without a new request.
     */
    public void onPhoneChangeRequest() {
        changeStep(STEP_PHONE_INPUT);
        onFormAvailable(mForm);
    }

    @Override
    protected void onFormInputComplete() {
        super.onFormInputComplete();
        ((RealConfirmationFragment) mView).complete();
    }

    private void changeStep(int step) {
        // The guard calls changeFormType only on a real change. Because STEP_INIT has no case,
        // moving into it updates the value without touching the view.
        if (mStep != step) {
            mStep = step;

            switch (mStep) {
                case STEP_PHONE_INPUT:
                    ((RealConfirmationFragment) mView).changeFormType(RealConfirmationFragment.FORM_TYPE_PHONE_INPUT);
                    break;
                case STEP_CODE_INPUT:
                    ((RealConfirmationFragment) mView).changeFormType(RealConfirmationFragment.FORM_TYPE_CODE_INPUT);
                    break;
            }
        }
    }

    protected class RealConfirmationPostCallback extends PostFormCallback {

        @Override
        public void onNextStep(int requestCode, FormBuilder form) {
            // The step switches to code input before the base handling, so the fragment's type is
            // set when the next form arrives. Nothing happens once the view is destroyed.
            if (!mViewDestroyed) {
                changeStep(STEP_CODE_INPUT);
                super.onNextStep(requestCode, form);
            }
        }
    }

    protected class RealConfirmationGetCallback extends GetFormCallback {

        @Override
        public void onSuccess(int requestCode, FormBuilder form) {
            if (!mViewDestroyed) {
                // A form with a code field means the phone was already submitted
                if (form.getField(FIELD_VALUE_CODE) != null) {
                    changeStep(STEP_CODE_INPUT);
                } else {
                    changeStep(STEP_PHONE_INPUT);
                }
                super.onSuccess(requestCode, form);
            }
        }
    }

}
