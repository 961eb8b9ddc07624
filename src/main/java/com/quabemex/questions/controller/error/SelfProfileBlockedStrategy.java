/*
 * Handles SelfProfileBlocked and SelfProfileBlockedDueToCheating, which BlockersController maps to
 * this one class. It opens SelfProfileBlockedActivity for a result and registers itself with the
 * activity's presenter. Its result and intent callbacks do nothing, so this class reports no
 * outcome and frees no error type. The controller tracks each of the two types separately.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.blocking.SelfProfileBlockedActivity;

import java.lang.ref.WeakReference;

public class SelfProfileBlockedStrategy extends BaseFixStrategy {

    /**
     * Weak reference set in fix and cleared once opening the screen has been attempted.
     */
    private WeakReference<BaseActivity> mActivityWR;

    public SelfProfileBlockedStrategy(BlockersController.Listener listener, SDKActionErrorData errorData) {
        super(listener, errorData);
    }

    @Override
    public void fix(BaseActivity activity) {
        mActivityWR = new WeakReference<BaseActivity>(activity);
        openSelfBlockedProfileActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Do nothing
    }


    // ActivityListener
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing to do
    }

    private void openSelfBlockedProfileActivity() {
        if (mActivityWR != null) {
            BaseActivity activity = mActivityWR.get();
            // When the activity was already collected, no screen opens and the reference is still
            // cleared.
            if (activity != null) {
                Intent intent = new Intent(activity, SelfProfileBlockedActivity.class);
                // onActivityResult never checks for this request code.
                activity.startActivityForResult(intent, SelfProfileBlockedActivity.REQUEST_CODE);
                activity.getPresenter().setActivityListener(this);
            }
            mActivityWR = null;
        }
    }
}
