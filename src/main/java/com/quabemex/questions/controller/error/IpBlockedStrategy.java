/*
 * Handles IpBlocked by opening IpBlockedActivity for a result from the given activity and
 * registering itself with that activity's presenter. Its activity-result and new-intent callbacks
 * do nothing. As a result, this class reports no outcome to the listener and does not release the
 * error type in BlockersController.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.blocking.IpBlockedActivity;

import java.lang.ref.WeakReference;

public class IpBlockedStrategy extends BaseFixStrategy {

    /**
     * Weak reference set in fix and read once by openIpBlockedActivity.
     */
    private WeakReference<BaseActivity> mWeakActivity;

    public IpBlockedStrategy(BlockersController.Listener listener, SDKActionErrorData errorData) {
        super(listener, errorData);
    }

    @Override
    public void fix(BaseActivity activity) {
        mWeakActivity = new WeakReference<BaseActivity>(activity);
        openIpBlockedActivity();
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

    private void openIpBlockedActivity() {
        if (mWeakActivity != null) {
            BaseActivity activity = mWeakActivity.get();
            if (activity != null) {
                Intent intent = new Intent(activity, IpBlockedActivity.class);
                // This request code differs from those of every other strategy in this package.
                activity.startActivityForResult(intent, IpBlockedActivity.REQUEST_CODE);
                activity.getPresenter().setActivityListener(this);
            }
        }
        // Cleared even when the activity was already gone, so the reference lasts only while fix
        // runs.
        mWeakActivity = null;
    }
}
