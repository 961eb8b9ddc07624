/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services location,
 * a program on the device that Robolectric lacks): the type of LocationServices.FusedLocationApi.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Last known location and location updates.
 */
public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
