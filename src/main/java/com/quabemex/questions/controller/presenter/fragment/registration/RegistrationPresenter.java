/*
 * Loads the registration form from the current user's authentication manager and posts it back
 * through the same manager. When the base presenter reports that input is done, the fragment is
 * told to complete. A link tap asks the activity now on screen to open the user agreement.
 */
package com.quabemex.questions.controller.presenter.fragment.registration;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.User;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.controller.presenter.fragment.main.FormInputPresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.fragment.registration.RegistrationFragment;

public class RegistrationPresenter extends FormInputPresenter<RegistrationFragment> {

    public static final String TAG = RegistrationPresenter.class.getSimpleName();

    @Override
    protected void loadForm(BaseCallbacks.GetFormCallback callback) {
        User user = QuabemexSDK.getInstance().getCurrentUser();
        user.getAuthentication().getRegistrationForm(callback);
    }

    @Override
    protected void sendForm(FormBuilder formBuilder, BaseCallbacks.PostFormCallback callback) {
        User user = QuabemexSDK.getInstance().getCurrentUser();
        user.getAuthentication().postRegistrationForm(formBuilder, callback);
    }

    public void onLinkClick() {
        BaseActivity activity = getOnScreenActivity();

        // With no activity on screen, the tap does nothing.
        if (activity != null) {
            activity.getPresenter().openUserAgreement();
        }
    }

    @Override
    protected void onFormInputComplete() {
        super.onFormInputComplete();
        mView.complete();
    }
}
