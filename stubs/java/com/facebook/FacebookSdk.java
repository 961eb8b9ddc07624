/*
 * Stand-in for com.facebook.FacebookSdk (Facebook Android SDK, not rebuilt here). Nothing to set up and
 * nothing to log; no network.
 */
package com.facebook;

import android.content.Context;

/**
 * Facebook SDK set-up.
 */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
