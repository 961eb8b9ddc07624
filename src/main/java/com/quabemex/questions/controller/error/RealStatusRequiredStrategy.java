/*
 * Handles RealStatusRequired by opening RealConfirmationActivity for a result from the given
 * activity and registering itself with that activity's presenter. The presenter routes the result
 * back to onActivityResult. RESULT_OK reports success and RESULT_CANCELED reports failure, both
 * through the base class, which tells the listener and releases the error type in
 * BlockersController. Any other result code for this request is ignored and leaves the fix
 * pending.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.RealConfirmationActivity;

import java.lang.ref.WeakReference;

public class RealStatusRequiredStrategy extends BaseFixStrategy {

    public static final String TAG = EmailConfirmRequiredStrategy.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    /**
     * Weak reference set in fix and cleared after the screen is started.
     */
    private WeakReference<BaseActivity> mActivityWR;

    public RealStatusRequiredStrategy(BlockersController.Listener listener, SDKActionErrorData data) {
        super(listener, data);
    }

    @Override
    public void fix(BaseActivity activity) {
        sLogger.log(TAG, "Fix error: " + mData.getType());
        mActivityWR = new WeakReference<BaseActivity>(activity);
        openRealConfirmationActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Do nothing
    }

    // ActivityListener members
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored.
        if (requestCode == RealConfirmationActivity.REQUEST_CODE) {
            // Example: a result code of 1, RESULT_FIRST_USER, matches neither case, so neither
            // listener method runs and the type stays in process.
            switch (resultCode) {
                case BaseActivity.RESULT_OK:
                    onFixSucceed();
                    break;
                case BaseActivity.RESULT_CANCELED:
                    onFixFailed();
                    break;
            }
        }
    }

    private void openRealConfirmationActivity() {
        // A collected activity means no screen opens and no outcome is reported.
        if (mActivityWR != null) {
            BaseActivity activity = mActivityWR.get();
            if (activity != null) {
                Intent intent = new Intent(activity, RealConfirmationActivity.class);
                activity.startActivityForResult(intent, RealConfirmationActivity.REQUEST_CODE);
                // Registered so the presenter forwards the result of this request back here.
                activity.getPresenter().setActivityListener(this);
            }
            mActivityWR = null;
        }
    }
}
