/*
 * Presenter for the authorization activity; presenter start and stop do nothing here.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.questions.view.activity.AuthorizationActivity;

public class AuthorizationPresenter extends ActivityPresenter<AuthorizationActivity> {
    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }
}
