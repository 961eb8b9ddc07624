/*
 * Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer attribution, not served here). Records and sends
 * nothing.
 */
package com.appsflyer;

import android.app.Application;

/**
 * AppsFlyer install tracking.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void setGCMProjectID(String projectId) {
    }

    public void startTracking(Application application, String key) {
    }
}
