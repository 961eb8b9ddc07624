/*
 * Shows the question search settings page in the shared settings layout, under a toolbar titled
 * for search settings, with a presenter of its own.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.QuestionsSettingsPresenter;
import com.quabemex.questions.view.fragment.settings.QuestionsSettingsFragment;

/**
 * Screen for the question search filters; hosts their page, which closes the screen on apply.
 */
public class QuestionsSettingsActivity extends BaseActivity<QuestionsSettingsPresenter> {

    @Override
    protected QuestionsSettingsPresenter createPresenter() {
        return new QuestionsSettingsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_subject);
        initToolbar();
        // Only on first creation; after recreation the fragment manager has already restored the
        // page, and a second injection would replace it and its state.
        if (savedInstanceState == null) {
            injectFragment(new QuestionsSettingsFragment());
        }
    }

    @Override
    protected void initToolbar() {
        // Must follow super.initToolbar, which installs the action bar being titled here.
        super.initToolbar();
        getSupportActionBar().setTitle(R.string.settings_item_search);
    }
}
