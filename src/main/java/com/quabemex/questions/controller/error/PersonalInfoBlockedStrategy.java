/*
 * Handles ProfileInfoBlocked errors passed in by BlockersController. fix keeps a weak reference to
 * the given activity, starts the blocking screen for a result and registers itself with that
 * activity's presenter. The presenter then routes the result into onActivityResult. Each outcome
 * goes through the base class, which informs the listener and frees the error type for later
 * blockers.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.blocking.PersonalInfoBlockedActivity;

import java.lang.ref.WeakReference;

/**
 * Shows PersonalInfoBlockedActivity. The fix succeeds when that screen returns RESULT_OK and fails
 * on any other result.
 */
public class PersonalInfoBlockedStrategy extends BaseFixStrategy {

    /**
     * Held weakly so the strategy does not keep the activity alive; it is read once and then
     * cleared.
     */
    private WeakReference<BaseActivity> mActivityWR;

    public PersonalInfoBlockedStrategy(BlockersController.Listener listener, SDKActionErrorData errorData) {
        super(listener, errorData);
    }

    @Override
    public void fix(BaseActivity activity) {
        mActivityWR = new WeakReference<BaseActivity>(activity);
        openPersonalInfoBlockedActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Do nothing
    }


    // ActivityListener
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored and leave the fix pending.
        if (requestCode == PersonalInfoBlockedActivity.REQUEST_CODE) {
            // Any other result, including a cancel, counts as failure.
            if (resultCode == BaseActivity.RESULT_OK)
                onFixSucceed();
            else
                onFixFailed();
        }
    }

    private void openPersonalInfoBlockedActivity() {
        // With a collected activity nothing opens, so neither a result nor an outcome follows.
        if (mActivityWR != null) {
            BaseActivity activity = mActivityWR.get();
            if (activity != null) {
                Intent intent = new Intent(activity, PersonalInfoBlockedActivity.class);
                activity.startActivityForResult(intent, PersonalInfoBlockedActivity.REQUEST_CODE);
                activity.getPresenter().setActivityListener(this);
            }
            mActivityWR = null;
        }
    }
}
