/*
 * Responds to Play Services instance ID token refreshes by discarding the tokens stored in
 * GcmModel and registering the current user's GCM client again.
 */
package com.quabemex.android.sdk.controller.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.GcmModel;

public class GcmInstanceListenerService extends InstanceIDListenerService {

    private final static String TAG = GcmInstanceListenerService.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    @Override
    public void onTokenRefresh() {
        sLogger.log(TAG, "On new token request");
        super.onTokenRefresh();

        // Stored tokens are discarded before the new registration starts.
        GcmModel.getInstance().resetTokensAndSave();

        QuabemexSDK.getInstance().getCurrentUser().getGcmManager().registerGcmClient(mRegistrationCallback);
    }

    /**
     * Both outcomes are ignored; nothing follows a failed registration.
     */
    private BaseCallbacks.SuccessCallback mRegistrationCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int action, String msg) {
        }

        @Override
        public void onFail(int action, SDKActionErrorData e) {
        }
    };
}
