/*
 * Drives location updates through the Google Play services fused location provider with a single
 * listener. start reports the cached fix and, if configured, issues a fast request under a
 * timeout. The first callback or the timeout ends that phase, merges the result into the best fix
 * and reports it. Periodic updates then replace the one-shot request, or everything is stopped.
 * mUpdateStatus routes each listener callback to either the first-update path or the periodic
 * path.
 */
package com.quabemex.android.sdk.controller.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Location updating controller via new Google play services methods
 * 
 */
public class LocationServicesUpdater extends LocationUpdater {
    private static final String TAG = LocationServicesUpdater.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;
    /**
     * STATUS_BY_THE_FIRST_TIME means the first update is pending, and every callback goes to
     * onFirstUpdate. STATUS_NO means idle and STATUS_PERIODICALLY means periodic updates; in both,
     * callbacks go to onPeriodicallyUpdate.
     */
    private int mUpdateStatus = STATUS_NO;

    private LocationListener mLocationUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            printLocation("Location update", location);
            if (mUpdateStatus == STATUS_BY_THE_FIRST_TIME) {
                onFirstUpdate(location);
            } else {
                onPeriodicallyUpdate(location);
            }
        }
    };

    /**
     * Stores the client without connecting it; the fused location calls below need it to be
     * connected.
     */
    public LocationServicesUpdater(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public void start() {
        // The cached fix is reported before any request. The status is reset so that no stale
        // STATUS_BY_THE_FIRST_TIME routes callbacks to the first-update path.
        getLastKnowLocation();
        mUpdateStatus = STATUS_NO;
        if (mUpdateConfig.needToUpdateFirstTime()) {
            updateOnce();
        } else {
            sLog.log(TAG, "Config doesn't required first update. Complete");
        }
    }

    @Override
    public void restart() {
        stop();
    }

    @Override
    public void stop() {
        sLog.log(TAG, "Stop");
        // Removes the listener whatever the status, so one call ends both the one-shot request and
        // the periodic request.
        cancelTimeoutTimer();
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationUpdateListener);
            sLog.log(TAG, "Delete update listener");
        }
    }

    @Override
    public void getLastKnowLocation() {
        // The fused provider may return null when it has no cached fix, and that null is passed on
        // unchanged.
        Location lastKnowLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        printLocation("Fuse last know location", lastKnowLocation);
        onLastKnowAvailable(lastKnowLocation);
    }

    @Override
    public void updateOnce() {
        sLog.log(TAG, "Update Once...");
        startTimeoutTimer();

        // An interval of 0 asks for a fix as soon as possible, and the fastest interval of 1000 ms
        // limits delivery to once a second. Only the first callback is used, because onFirstUpdate
        // clears the status.
        LocationRequest request = new LocationRequest();
        request.setInterval(0);
        request.setFastestInterval(1000);
        request.setSmallestDisplacement(0);
        setRequestAccuracy(request);
        // Set before the request so that the first callback is routed to onFirstUpdate.
        mUpdateStatus = STATUS_BY_THE_FIRST_TIME;
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, mLocationUpdateListener);
    }

    private void setRequestAccuracy(final LocationRequest request) {
        // MOST_ACCURATE means high accuracy, MOST_CHEAP and AUTO mean balanced power, and
        // ONLY_CHEAP means low power. Any other value leaves the LocationRequest default priority.
        switch (mUpdateConfig.getAccuracyPriority()) {
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_MOST_ACCURATE:
            {
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                sLog.log(TAG, "Set high accuracy priority for request");
                break;
            }
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_MOST_CHEAP:
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_AUTO:
            {
                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                sLog.log(TAG, "Set balanced power priority for request");
                break;
            }
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_ONLY_CHEAP:
            {
                request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                sLog.log(TAG, "Set low power priority for request");
                break;
            }
        }
    }

    private void onPeriodicallyUpdate(final Location locationUpdate) {
        sLog.log(TAG, "On periodic update");
        onUpdatedLocation(locationUpdate);
    }

    /**
     * Clears the status first so that any later callback takes the periodic path, then cancels the
     * timer.
     */
    private void onFirstUpdate(final Location firstLocation) {
        sLog.log(TAG, "On first update completed");
        mUpdateStatus = STATUS_NO;
        cancelTimeoutTimer();
        // The fix, or null after a timeout, is merged with the kept best fix, and the merged value
        // is what gets reported.
        mLastBestLocation = getMostAcctualLocation(firstLocation, mLastBestLocation);
        onFirstUpdateAvailable(mLastBestLocation);
        if (mUpdateConfig.needToUpdateFrequently()) {
            startFrequentlyUpdates();
        } else {
            sLog.log(TAG, "Config doesn't required periodically update. Complete.");
            // Removes the one-shot request, since no periodic phase follows.
            stop();
        }
    }

    @Override
    protected void onTimeOut() {
        // A timer that fires after the first fix finds the status cleared and does nothing.
        if (mUpdateStatus == STATUS_BY_THE_FIRST_TIME) {
            onFirstUpdate(null);
        }
    }

    private void startFrequentlyUpdates() {
        // stop removes the one-shot request and cancels the timer before the periodic request
        // reuses the same listener.
        stop();
        sLog.log(TAG, "Start to update periodically, every " + mUpdateConfig.getUpdatePeriod() + " seconds");
        LocationRequest request = new LocationRequest();
        // Converts seconds to milliseconds, with the interval and fastest interval equal; a period
        // of 30 gives 30000 ms for both. The distance becomes the smallest displacement in metres.
        request.setInterval(mUpdateConfig.getUpdatePeriod() * 1000);
        request.setFastestInterval(mUpdateConfig.getUpdatePeriod() * 1000);
        request.setSmallestDisplacement(mUpdateConfig.getUpdateDistance());
        setRequestAccuracy(request);
        mUpdateStatus = STATUS_PERIODICALLY;
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, mLocationUpdateListener);
    }
}
