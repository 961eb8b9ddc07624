/*
 * Presenter for the email confirmation screen; its only action passes a quit click to the view's
 * quit dialog.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.questions.view.activity.EmailConfirmationActivity;

public class EmailConfirmationPresenter extends ActivityPresenter<EmailConfirmationActivity> {

    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }

    public void onQuitClick() {
        mView.showQuitDialog();
    }
}
