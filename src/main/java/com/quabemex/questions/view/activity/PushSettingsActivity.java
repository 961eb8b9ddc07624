/*
 * Shows the push settings page in the shared settings layout, under a toolbar titled for push
 * settings, with a presenter of its own.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.PushSettingsPresenter;
import com.quabemex.questions.view.fragment.settings.PushSettingsFragment;

/**
 * Screen for the push notification settings; hosts their preference list.
 */
public class PushSettingsActivity extends BaseActivity<PushSettingsPresenter> {

    @Override
    protected PushSettingsPresenter createPresenter() {
        return new PushSettingsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_subject);
        initToolbar();
        // Only on first creation; after recreation the fragment manager brings back the existing
        // fragment, and injecting again would replace it.
        if (savedInstanceState == null) {
            injectFragment(new PushSettingsFragment());
        }
    }

    @Override
    protected void initToolbar() {
        // super.initToolbar runs first because the action bar exists only after it.
        super.initToolbar();
        getSupportActionBar().setTitle(R.string.settings_item_push);
    }
}
