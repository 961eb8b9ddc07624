/*
 * Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location, a
 * program on the device that Robolectric lacks): what a location update request asks for.
 */
package com.google.android.gms.location;

/**
 * Interval, distance and accuracy of requested updates.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;

    private long mInterval = 3600000;
    private float mSmallestDisplacement;
    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        mSmallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    long getInterval() {
        return mInterval;
    }

    float getSmallestDisplacement() {
        return mSmallestDisplacement;
    }

    int getPriority() {
        return mPriority;
    }
}
