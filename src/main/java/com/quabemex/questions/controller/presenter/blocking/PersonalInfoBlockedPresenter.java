/*
 * Drives PersonalInfoBlockedActivity: quit calls logout, and once the form is saved the activity
 * finishes with RESULT_OK so that its caller receives a successful result.
 */
package com.quabemex.questions.controller.presenter.blocking;

import android.app.Activity;

import com.quabemex.questions.controller.presenter.ActivityPresenter;
import com.quabemex.questions.view.activity.blocking.PersonalInfoBlockedActivity;

public class PersonalInfoBlockedPresenter extends ActivityPresenter<PersonalInfoBlockedActivity>{

    @Override
    protected void onPresenterStart() {
    }

    @Override
    protected void onPresenterStop() {
    }

    public void onQuitClick() {
        logout();
    }

    public void onFormSaved() {
        mView.setResult(Activity.RESULT_OK);
        mView.finish();
    }
}
