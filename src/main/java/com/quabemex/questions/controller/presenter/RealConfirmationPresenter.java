/*
 * Presenter for the real confirmation screen with empty start and stop hooks; its only action asks
 * the view to show the quit dialog.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.questions.view.activity.RealConfirmationActivity;

public class RealConfirmationPresenter extends ActivityPresenter<RealConfirmationActivity> {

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
