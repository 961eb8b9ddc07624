/*
 * Stand-in for com.google.android.gms.location.LocationListener (Google Play services location, a
 * program on the device that Robolectric lacks).
 */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives fused location updates.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
