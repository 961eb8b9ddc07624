/*
 * Handles ProfileDeleted errors from BlockersController. It opens the deleted-profile screen from
 * the given activity for a result and registers itself with that activity's presenter, so the
 * result is routed back here. The outcome goes through the base class, which tells the listener
 * and removes the error type from the controller's in-process set. If the activity is already
 * gone, nothing opens and no outcome is reported.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.blocking.ProfileDeletedActivity;

import java.lang.ref.WeakReference;

/**
 * Shows ProfileDeletedActivity. The fix succeeds when that screen returns RESULT_OK and fails on
 * any other result.
 */
public class ProfileDeletedStrategy extends BaseFixStrategy {

    public static final String TAG = EmailConfirmRequiredStrategy.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    /**
     * Held weakly and cleared right after the screen is started, so a pending fix does not keep
     * the activity alive.
     */
    private WeakReference<BaseActivity> mActivityWR;

    public ProfileDeletedStrategy(BlockersController.Listener listener, SDKActionErrorData data) {
        super(listener, data);
    }

    @Override
    public void fix(BaseActivity activity) {
        sLogger.log(TAG, "Fix error: " + mData.getType());
        mActivityWR = new WeakReference<BaseActivity>(activity);
        openProfileDeletedActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Do nothing
    }

    // ActivityListener members
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored and leave the fix pending.
        if (requestCode == ProfileDeletedActivity.REQUEST_CODE) {
            // A cancel or any other result counts as failure.
            if (resultCode == BaseActivity.RESULT_OK) {
                onFixSucceed();
            } else {
                onFixFailed();
            }
        }
    }

    private void openProfileDeletedActivity() {
        if (mActivityWR != null) {
            BaseActivity activity = mActivityWR.get();
            if (activity != null) {
                Intent intent = new Intent(activity, ProfileDeletedActivity.class);
                activity.startActivityForResult(intent, ProfileDeletedActivity.REQUEST_CODE);
                // Registering makes the presenter pass the result of this request to
                // onActivityResult.
                activity.getPresenter().setActivityListener(this);
            }
            mActivityWR = null;
        }
    }
}
