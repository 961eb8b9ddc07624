/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Play services analytics, a program on
 * the device that Robolectric lacks). Records and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Sends hits to Google Analytics.
 */
public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
