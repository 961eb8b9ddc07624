/*
 * Opens a settings page chosen by the launch intent. The subject extra is parsed as a
 * SettingsSubject constant name, its tag is passed in a bundle to a new SettingsSubjectFragment,
 * and that fragment is injected into the activity. Without an intent or the extra, the activity
 * finishes.
 */
package com.quabemex.questions.controller.presenter;

import android.os.Bundle;

import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.SettingsSubjectActivity;
import com.quabemex.questions.view.fragment.BaseFragment;
import com.quabemex.questions.view.fragment.settings.SettingsSubjectFragment;

public class SettingsSubjectPresenter extends ActivityPresenter<SettingsSubjectActivity> {

    private static final Logger sLogger = Logger.getInstance();

    private static final String TAG = SettingsSubjectPresenter.class.getSimpleName();

    private SettingsSubjectActivity.SettingsSubject mSubject;

    @Override
    protected void onPresenterStart() {
        sLogger.log(TAG, "On start");

        if ((mView.getIntent() != null) && (mView.getIntent().hasExtra("com.quabemex.questions.settings.args.subject"))) {

            String subjectId = mView.getIntent().getStringExtra("com.quabemex.questions.settings.args.subject");
            // valueOf needs an exact constant name; any other string throws
            // IllegalArgumentException and does not reach onInitFailed.
            mSubject = SettingsSubjectActivity.SettingsSubject.valueOf(subjectId);

            final Bundle bundle = new Bundle();
            bundle.putString("args.settings.tag", mSubject.getTag());
            BaseFragment settingsFragment = SettingsSubjectFragment.createInstance(bundle);
            mView.injectFragment(settingsFragment);
        } else {
            onInitFailed();
        }
    }

    private void onInitFailed() {
        mView.finish();
    }

    @Override
    protected void onPresenterStop() {

    }

}
