/*
 * Handles SelfProfileBlockedActivity clicks: quit calls logout and tech support calls
 * openTechSupportPage; start and stop do nothing.
 */
package com.quabemex.questions.controller.presenter.blocking;

import com.quabemex.questions.controller.presenter.ActivityPresenter;
import com.quabemex.questions.view.activity.blocking.SelfProfileBlockedActivity;

public class SelfProfileBlockedPresenter extends ActivityPresenter<SelfProfileBlockedActivity>{
    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }

    public void onQuitClick() {
        logout();
    }

    public void onTechSupportClick() {
        openTechSupportPage();
    }
}
