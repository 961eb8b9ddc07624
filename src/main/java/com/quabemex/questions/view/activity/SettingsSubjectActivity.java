/*
 * Shows a single settings screen whose toolbar title comes from an intent extra. Toolbar
 * navigation and the fragment's saved callback both just finish the activity.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.view.View;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.SettingsSubjectPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.settings.SettingsSubjectFragment;

/**
 * Screen for editing only one settings value.
 */
public class SettingsSubjectActivity extends BaseActivity<SettingsSubjectPresenter>
    implements SettingsSubjectFragment.OnSettingsSavedListener {

    public static final String EXTRA_TITLE = "com.quabemex.questions.settings.title";
    /**
     * Public extra key; this class does not read it.
     */
    public static final String EXTRA_SUBJECT_VALUE = "com.quabemex.questions.settings.args.subject";

    private static final String TAG = SettingsSubjectActivity.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    @Override
    protected SettingsSubjectPresenter createPresenter() {
        return new SettingsSubjectPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The extra must hold a valid string resource id, because the default of -1 would be
        // passed directly to setTitle(int).
        int titleRes = getIntent().getIntExtra(EXTRA_TITLE, -1);
        getSupportActionBar().setTitle(titleRes);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_settings_subject);
        // initToolbar runs after setContentView because the toolbar view exists only once the
        // layout is inflated.
        initToolbar();
    }

    @Override
    public void onSettingsSaved() {
        finish();
    }

    /**
     * Each constant carries a lowercase tag string, which getTag returns; for example Push gives
     * "push".
     */
    public static enum SettingsSubject {
        Phone("phone"),
        Email("email"),
        Password("password"),
        Push("push");

        private final String mTag;

        SettingsSubject(String tag) {
            this.mTag = tag;
        }

        public String getTag() {
            return mTag;
        }
    }
}
