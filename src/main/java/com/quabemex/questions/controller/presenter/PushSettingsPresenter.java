/*
 * Presenter for the push settings screen; its start and stop hooks do nothing.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.questions.view.activity.PushSettingsActivity;

public class PushSettingsPresenter extends ActivityPresenter<PushSettingsActivity> {

    @Override
    protected void onPresenterStart() {
    }

    @Override
    protected void onPresenterStop() {

    }
}
