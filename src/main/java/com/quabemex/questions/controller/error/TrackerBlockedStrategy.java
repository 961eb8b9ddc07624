/*
 * Handles TrackerBlocked by starting TrackerBlockedActivity for a result and registering itself
 * with the activity's presenter. The result for that request reports success on RESULT_OK and
 * failure otherwise. Both outcomes go through the base class, which tells the listener and frees
 * the error type. The activity is used only inside fix, so no reference to it is kept.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.tracker.TrackerBlockedActivity;

/**
 * Tracker is blocked error strategy
 */
public class TrackerBlockedStrategy extends BaseFixStrategy {

    private static final String TAG = TrackerBlockedStrategy.class.getSimpleName();
    private static final Logger sLog = Logger.getInstance();

    public TrackerBlockedStrategy(BlockersController.Listener listener, SDKActionErrorData data) {
        super(listener, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Nothing to do
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, counts as failure.
        if (requestCode == TrackerBlockedActivity.REQUEST_CODE) {
            if (resultCode == BaseActivity.RESULT_OK) {
                sLog.log(TAG, "On fix succeed");
                onFixSucceed();
            } else {
                sLog.log(TAG, "On fix failed");
                onFixFailed();
            }
        }
    }

    @Override
    public void fix(BaseActivity activity) {
        sLog.log(TAG, "Fix blocker...");
        // Without an activity or a presenter the result could not be routed back, so the listener
        // is cancelled at once and no screen is started.
        if (activity == null || activity.getPresenter() == null) {
            mListener.onCancelled();
        } else {
            Intent intent = new Intent(activity, TrackerBlockedActivity.class);
            activity.startActivityForResult(intent, TrackerBlockedActivity.REQUEST_CODE);
            // The presenter forwards the result of this request to onActivityResult.
            activity.getPresenter().setActivityListener(this);
        }
    }
}
