package com.quabemex.questions.controller.error;

import android.app.Activity;
import android.content.Intent;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.tracker.TrackerUpdateActivity;

/**
 * Tracker activity fix Strategy.
 */
public class TrackerUpdateStrategy extends BaseFixStrategy {

    private static final String TAG = TrackerUpdateStrategy.class.getSimpleName();

    public TrackerUpdateStrategy(BlockersController.Listener listener, SDKActionErrorData data) {
        super(listener, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // nothing to do
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log(TAG, "Results. Request, result: " + requestCode + ", " + resultCode);

        // Only RESULT_OK for this request completes the fix. A cancel leaves it pending with no
        // listener call.
        if (requestCode == TrackerUpdateActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onFixSucceed();
        }
    }

    @Override
    public void fix(BaseActivity activity) {
        // With no activity or presenter there is no screen and no result callback, so the caller
        // gets onCancelled at once.
        if (activity == null || activity.getPresenter() == null) {
            mListener.onCancelled();
        } else {
            Intent intent = new Intent(activity, TrackerUpdateActivity.class);
            activity.startActivityForResult(intent, TrackerUpdateActivity.REQUEST_CODE);
            // Lets the presenter forward the result of this request here.
            activity.getPresenter().setActivityListener(this);
        }
    }

}
