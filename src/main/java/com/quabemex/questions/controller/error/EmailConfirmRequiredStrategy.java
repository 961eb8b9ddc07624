/*
 * Handles EmailConfirmRequired by opening EmailConfirmationActivity for a result and registering
 * itself with the activity's presenter to receive that result. RESULT_OK for the request reports
 * success and RESULT_CANCELED reports failure, both through the base class. The base class tells
 * the listener and releases the error type in BlockersController. Any other result code is ignored
 * and leaves the fix pending.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.EmailConfirmationActivity;

import java.lang.ref.WeakReference;

public class EmailConfirmRequiredStrategy extends BaseFixStrategy {

    public static final String TAG = EmailConfirmRequiredStrategy.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    /**
     * Held weakly so a pending fix does not keep the activity alive; it is set in fix and cleared
     * once the screen has been started.
     */
    private WeakReference<BaseActivity> mActivityWR;

    public EmailConfirmRequiredStrategy(BlockersController.Listener listener, SDKActionErrorData data) {
        super(listener, data);
    }

    @Override
    public void fix(BaseActivity activity) {
        sLogger.log(TAG, "Fix error: " + mData.getType());
        mActivityWR = new WeakReference<BaseActivity>(activity);
        openEmailConfirmationActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Do nothing
    }

    // ActivityListener members
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests are ignored.
        if (requestCode == EmailConfirmationActivity.REQUEST_CODE) {
            // Result codes other than OK and CANCELED match no case, so nothing is reported and
            // the type stays in process.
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

    private void openEmailConfirmationActivity() {
        // If the activity was already collected, no screen opens, so no result and no outcome will
        // follow.
        if (mActivityWR != null) {
            BaseActivity activity = mActivityWR.get();
            if (activity != null) {
                Intent intent = new Intent(activity, EmailConfirmationActivity.class);
                activity.startActivityForResult(intent, EmailConfirmationActivity.REQUEST_CODE);
                // Registered after starting the screen, so the presenter forwards the result of
                // this request here.
                activity.getPresenter().setActivityListener(this);
            }
            mActivityWR = null;
        }
    }
}
