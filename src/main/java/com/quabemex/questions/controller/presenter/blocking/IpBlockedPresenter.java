/*
 * Handles clicks on IpBlockedActivity, forwarding tech support, quit and user-agreement clicks to
 * openTechSupportPage, logout and openUserAgreement; start and stop do nothing.
 */
package com.quabemex.questions.controller.presenter.blocking;

import com.quabemex.questions.controller.presenter.ActivityPresenter;
import com.quabemex.questions.view.activity.blocking.IpBlockedActivity;

public class IpBlockedPresenter extends ActivityPresenter<IpBlockedActivity> {

    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }

    public void onTechSupportClick() {
        openTechSupportPage();
    }

    public void onQuitClick() {
        logout();
    }

    public void onUserAgreementClick() {
        openUserAgreement();
    }
}
