/*
 * Presenter for the questions settings screen, whose start and stop hooks are empty.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.questions.view.activity.QuestionsSettingsActivity;

public class QuestionsSettingsPresenter extends ActivityPresenter<QuestionsSettingsActivity> {

    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }
}
