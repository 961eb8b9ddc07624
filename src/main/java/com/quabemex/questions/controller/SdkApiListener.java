/*
 * Receives SDK callbacks for logout, login, errors and push messages, and logs each one. A logout
 * also resets the shared AdviceProvider singleton. A push message is handed to the
 * NotificationProvider singleton after it is logged. The login and error callbacks only log.
 */
package com.quabemex.questions.controller;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.ApiListener;
import com.quabemex.android.sdk.controller.gcm.message.Push;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.controller.gcm.NotificationProvider;
import com.quabemex.questions.intergate.log.Logger;

public class SdkApiListener implements ApiListener {

    private static final String TAG = SdkApiListener.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    @Override
    public void onLoggedOut() {
        sLogger.log(TAG, "On user logged out");
        // Clears the advice state held by the shared provider on every logout.
        AdviceProvider.getInstance().reset();
    }

    @Override
    public void onLoggedIn(Profile profile, String secret) {
        sLogger.log(TAG, "On user logged in");
    }

    @Override
    public void onError(SDKActionErrorData sdkActionErrorData) {
        sLogger.log(TAG, "On SDK API Error: " + sdkActionErrorData);
    }

    @Override
    public void onPushMessage(Push push) {
        sLogger.log(TAG, "On Push message: " + push);
        // Logging comes first, so the message is recorded even if processing it fails.
        NotificationProvider.getInstance().processMessage(push);
    }
}
