/*
 * Holds one process-wide broker that forwards login, logout and error events from the SDK to an
 * internal ApiListener. It also exposes a default external listener that only logs what it
 * receives. handleError, handleLogin and handleLogout each log first and then notify the internal
 * listener only if one has been set. Events that arrive before setInternalEventsListener are
 * therefore logged and dropped. The logger is read from QuabemexSDK when the class loads.
 */
package com.quabemex.android.sdk.controller.api;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.gcm.message.Push;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.AuthenticationModel;

/**
 * Broker between internal and external quabemex api client for network events.
 */
public class ApiAdapter {
    private static final String TAG = ApiAdapter.class.getSimpleName();

    /**
     * Loading this class requires QuabemexSDK.getInstance() to already return a usable logger.
     */
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final ApiAdapter sInstance = new ApiAdapter();

    /**
     * Internal clients events listener.
     */
    private ApiListener mInternalEventsListener;

    /**
     * Default external clients listener.
     * Only logs the events for now
     */
    private ApiListener mExternalEventsListener = new ApiListener() {
        @Override
        public void onLoggedOut() {
            sLogger.log(TAG, "On external log out");
        }

        @Override
        public void onLoggedIn(Profile authorizedProfile, String secret) {
            sLogger.log(TAG, "On external log in");
        }

        @Override
        public void onError(SDKActionErrorData errorData) {
            if (errorData != null) {
                sLogger.log(TAG, "On external error occurs: " + errorData.toString());
                switch (errorData.getType()) {
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPushMessage(Push message) {
            sLogger.log(TAG, "On external push message: " + message);
        }
    };

    public static ApiAdapter getInstance() {
        return sInstance;
    }

    /**
     * External events listener for QuabemexApi
     */
    public ApiListener getExternalClientListener() {
        return mExternalEventsListener;
    }

    /**
     * Set internal clients listener for QuabemexApi
     */
    public void setInternalEventsListener(ApiListener eventsListener) {
        // Replaces any earlier listener; passing null stops forwarding of errors, logins and
        // logouts.
        mInternalEventsListener = eventsListener;
    }

    /**
     * Get internal clients listener
     * @see com.quabemex.android.sdk.controller.api.ApiListener
     */
    public ApiListener getInternalClientListener() {
        return mInternalEventsListener;
    }

    public void handleError(SDKActionErrorData error) {
        sLogger.log(TAG, "Handle exception: " + error);

        // Needs both a listener and a non-null error; a null error is still logged above but is
        // never forwarded.
        if (null != mInternalEventsListener && null != error) {
            mInternalEventsListener.onError(error);
        }
    }


    public void handleLogin() {
        sLogger.log(TAG, "Handle login");
        if (null != mInternalEventsListener) {
            // Reads the current user's authentication model and profile from the SDK at call time,
            // so handleLogin must run only after a current user with authentication and profile
            // exists.
            AuthenticationModel authentication = QuabemexSDK.getInstance().getCurrentUser()
                    .getAuthentication().getModel();
            Profile profile = QuabemexSDK.getInstance().getCurrentUser().getProfile();
            mInternalEventsListener.onLoggedIn(profile, authentication.getSecret());
        }

    }

    public void handleLogout() {
        sLogger.log(TAG, "Handle logout");
        if (null != mInternalEventsListener) {
            mInternalEventsListener.onLoggedOut();
        }
    }

}
