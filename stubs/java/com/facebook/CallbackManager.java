/*
 * Stand-in for com.facebook.CallbackManager (Facebook Android SDK, not rebuilt here). As in the real SDK,
 * activity results handed to it reach the callbacks registered for their request codes (a login's
 * callback, see LoginManager).
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Routes activity results to Facebook callbacks.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Makes callback managers.
     */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
