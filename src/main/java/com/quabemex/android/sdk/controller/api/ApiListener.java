package com.quabemex.android.sdk.controller.api;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.gcm.message.Push;
import com.quabemex.android.sdk.dao.auth.Profile;

/**
 * Interface for quabemex networking events. All implementations will be notified about changes specific
 * to network connections.
 */
public interface ApiListener {
    /**
     * Handle and report errors that occur with Quabemex API
     */
    void onError(SDKActionErrorData error);

    /**
     * Report on log out action when session with Quabemex API is closed
     */
    void onLoggedOut();

    /**
     * Report on client log in
     */
    void onLoggedIn(Profile authorizedProfile, String mSecret);

    /**
     * Handle new incoming push message from Quabemex API
     */
    void onPushMessage(Push message);
}
