/*
 * On start, builds the sign-up form. A fragment argument bundle carries the sign-up button label
 * as the confirm title, a new RegistrationFragment built from it is injected into the activity,
 * and then the form is revealed. Stopping does nothing.
 */
package com.quabemex.questions.controller.presenter;

import android.os.Bundle;

import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.RegistrationActivity;
import com.quabemex.questions.view.fragment.registration.RegistrationFragment;

public class RegistrationPresenter extends ActivityPresenter<RegistrationActivity> {

    private static final String TAG = RegistrationPresenter.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    @Override
    protected void onPresenterStart() {
        displayRegForm();
    }

    @Override
    protected void onPresenterStop() {

    }

    private void displayRegForm() {
        Bundle args = new Bundle();
        args.putString("com.quabemex.questions.fragment.args.confirm.title", mView.getString(R.string.btn_label_sign_up));
        // The fragment is injected before showForm so that the form is revealed with its content
        // already in place.
        mView.injectFragment(RegistrationFragment.createInstance(args));
        mView.showForm();
    }
}
