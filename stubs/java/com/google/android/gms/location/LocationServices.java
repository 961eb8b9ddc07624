/*
 * Stand-in for com.google.android.gms.location.LocationServices (Google Play services location, a
 * program on the device that Robolectric lacks). The fused provider hands on to the framework's
 * android.location.LocationManager (served by Robolectric): high accuracy asks GPS, anything else the
 * network provider.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The location API and its fused provider.
 */
public class LocationServices {
    public static final Api<Void> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationApiImpl();

    /**
     * Fused provider over LocationManager; each listener has one framework listener.
     */
    @SuppressWarnings("MissingPermission")
    private static final class FusedLocationApiImpl implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location best = null;
            // Unlike the real fused provider's own fix, this takes the newest fix by time among
            // enabled providers, e.g. GPS at 1000 ms over network at 900 ms; null if none has one.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener frameworkListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            mListeners.put(listener, frameworkListener);
            String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // Updates always arrive on the main looper here, while the real call uses the calling
            // thread's looper.
            manager(client).requestLocationUpdates(provider, request.getInterval(),
                    request.getSmallestDisplacement(), frameworkListener, Looper.getMainLooper());
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener frameworkListener = mListeners.remove(listener);
            if (frameworkListener != null) {
                manager(client).removeUpdates(frameworkListener);
            }
        }
    }
}
