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
     * 4 means the first update is pending, and every callback goes to onFirstUpdate. 3 means idle
     * and 5 means periodic updates; in both, callbacks go to onPeriodicallyUpdate.
     */
    private int mUpdateStatus = 3;

    private LocationListener mLocationUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            printLocation("Location update", location);
            if (mUpdateStatus == 4) {
                onFirstUpdate(location);
            } else {
                onPeriodicallyUpdate(location);
            }
        }
    };

    public LocationServicesUpdater(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public void start() {
        // The cached fix is reported before any request. The status is reset so that no stale 4
        // routes callbacks to the first-update path.
        getLastKnowLocation();
        mUpdateStatus = 3;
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
        cancelTimeoutTimer();
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationUpdateListener);
            sLog.log(TAG, "Delete update listener");
        }
    }

    @Override
    public void getLastKnowLocation() {
        // Returns null when the fused provider has no fix. The client must already be connected.
        Location lastKnowLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        printLocation("Fuse last know location", lastKnowLocation);
        onLastKnowAvailable(lastKnowLocation);
    }

    @Override
    public void updateOnce() {
        sLog.log(TAG, "Update Once...");
        startTimeoutTimer();

        LocationRequest request = new LocationRequest();
        // An interval of 0, a 1000 ms fastest interval and no minimum distance ask for a fix as
        // soon as possible. The listener stays registered until onFirstUpdate replaces or removes
        // it.
        request.setInterval(0);
        request.setFastestInterval(1000);
        request.setSmallestDisplacement(0);
        setRequestAccuracy(request);
        // The status is set before the request so the first callback is routed to onFirstUpdate.
        mUpdateStatus = 4;
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, mLocationUpdateListener);
    }

    private void setRequestAccuracy(final LocationRequest request) {
        // Priority 91 means high accuracy, 92 and 94 mean balanced power, and 93 means low power.
        // Any other value leaves the LocationRequest default priority.
        switch (mUpdateConfig.getAccuracyPriority()) {
            case 91:
            {
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                sLog.log(TAG, "Set high accuracy priority for request");
                break;
            }
            case 92:
            case 94:
            {
                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                sLog.log(TAG, "Set balanced power priority for request");
                break;
            }
            case 93:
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

    private void onFirstUpdate(final Location firstLocation) {
        sLog.log(TAG, "On first update completed");
        // The status is cleared first, so further callbacks on the same listener count as periodic
        // updates.
        mUpdateStatus = 3;
        cancelTimeoutTimer();
        // On timeout firstLocation is null, and the previous best location is reported instead.
        mLastBestLocation = getMostAcctualLocation(firstLocation, mLastBestLocation);
        onFirstUpdateAvailable(mLastBestLocation);
        if (mUpdateConfig.needToUpdateFrequently()) {
            startFrequentlyUpdates();
        } else {
            sLog.log(TAG, "Config doesn't required periodically update. Complete.");
            // Removes the listener so the first-update request does not keep running.
            stop();
        }
    }

    @Override
    protected void onTimeOut() {
        // Acts only while the first update is still pending. A timeout after completion does
        // nothing.
        if (mUpdateStatus == 4) {
            onFirstUpdate(null);
        }
    }

    private void startFrequentlyUpdates() {
        // The same listener is still registered with the first-update request, so it is removed
        // before registering again.
        stop();
        sLog.log(TAG, "Start to update periodically, every " + mUpdateConfig.getUpdatePeriod() + " seconds");
        LocationRequest request = new LocationRequest();
        // Both the interval and the fastest interval are the period in milliseconds, for example
        // 30 becomes 30000, so updates come no more often than the period. Smallest displacement
        // is in meters.
        request.setInterval(mUpdateConfig.getUpdatePeriod() * 1000);
        request.setFastestInterval(mUpdateConfig.getUpdatePeriod() * 1000);
        request.setSmallestDisplacement(mUpdateConfig.getUpdateDistance());
        setRequestAccuracy(request);
        mUpdateStatus = 5;
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, mLocationUpdateListener);
    }
}
