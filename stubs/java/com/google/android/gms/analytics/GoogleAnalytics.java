/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services analytics, a
 * program on the device that Robolectric lacks). Records and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Google Analytics entry point, a factory of trackers.
 */
public final class GoogleAnalytics {
    private static final GoogleAnalytics sInstance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return sInstance;
    }

    /** A tracker; the configuration resource is not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
