/*
 * Drives location updates through the platform LocationManager with one GPS listener and one
 * network listener. start picks the sources from the accuracy priority and masks them by
 * permission and provider flags. It then reports the cached fix and, if configured, asks each
 * chosen source for one update under a timeout. The one-shot phase ends once every pending source
 * has answered or timed out, after which periodic updates may be registered on the same listeners.
 * Per-source status fields route each callback and decide what stop unregisters; init must run
 * first because it obtains the LocationManager.
 */
package com.quabemex.android.sdk.controller.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location updating registered by android native methods
 * 
 */
public class LocationCoreUpdater extends LocationUpdater {
    protected final static String TAG = LocationCoreUpdater.class.getSimpleName();

    /**
     * Obtained in init. start, getLastKnowLocation and the update methods use it without a null
     * check, so init must run first; stop tolerates null.
     */
    private LocationManager mLocManager;
    /**
     * Source flags recomputed on each start. A priority outside the switch leaves the values from
     * the previous start, which are still masked by the permission and provider flags.
     */
    private boolean mUseGpsForUpdate = false;
    private boolean mUseNetworkForUpdate = false;

    // 0 - out of service;
    // 1 - temporary unavailable
    // 2 - available
    private LocationListener mNetworkProviderListener = new LocationListener() {
        private static final String providerTag = LocationManager.NETWORK_PROVIDER;

        // Every network fix, single or periodic, goes to onNetworkLocationUpdate, which uses
        // mNetworkSourceUpdatingStatus to tell the two phases apart.
        public void onLocationChanged(Location location) {
            printLocation("Changed network location: ", location);
            onNetworkLocationUpdate(location);
        }

        // The status codes are only logged. A provider going out of service does not end a pending
        // one-shot request; onTimeOut handles that case.
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
            case 0:
                sLog.log(TAG, "On network loc status changed:  out of service");
                break;
            case 1:
                sLog.log(TAG, "On network loc status changed:  temporarily unavailable");
                break;
            case 2:
                sLog.log(TAG, "On network loc status changed:  available");
                break;
            default:
                sLog.log(TAG, "On network loc status changed: " + provider + ", " + status + "; " + extras);
                break;
            }
        }

        public void onProviderEnabled(String provider) {
            sLog.log(TAG, "On network loc provider enabled");
        }

        public void onProviderDisabled(String provider) {
            sLog.log(TAG, "On network loc provider disabled");
        }
    };

    /**
     * Mirror of the network listener for the GPS provider, feeding onGPSLocationUpdate.
     */
    private LocationListener mGPSProviderListener = new LocationListener() {
        private static final String providerTag = LocationManager.GPS_PROVIDER;

        public void onLocationChanged(Location location) {
            printLocation("Updated gps location: ", location);
            onGPSLocationUpdate(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case 0:
                    sLog.log(TAG, "On gps loc status changed:  out of service");
                    break;
                case 1:
                    sLog.log(TAG, "On gps loc status changed:  temporarily unavailable");
                    break;
                case 2:
                    sLog.log(TAG, "On gps loc status changed:  available");
                    break;
                default:
                    sLog.log(TAG, "On gps loc status changed: " + provider + ", " + status + "; " + extras);
                    break;
            }
        }

        public void onProviderEnabled(String provider) {
            sLog.log(TAG, "On gps loc provider enabled");
        }

        public void onProviderDisabled(String provider) {
            sLog.log(TAG, "On gps loc provider disabled");
        }
    };

    /**
     * Per-source request state. STATUS_NO means no request is pending, STATUS_BY_THE_FIRST_TIME
     * means waiting for the single update, and STATUS_PERIODICALLY means periodic updates are
     * registered. stop() removes a listener only when its source is not STATUS_NO.
     */
    private int mGpsSourceUpdatingStatus = STATUS_NO;
    private int mNetworkSourceUpdatingStatus = STATUS_NO;

    /**
     * Passes the context and callback to the parent init and fetches the system LocationManager;
     * this must happen before start.
     */
    public void init(Context c, UpdateCallback updateCallback) {
        super.init(c, updateCallback);
        mLocManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void updateConfigAndStart(LocationUpdateManager.UpdateConfig config) {
        super.updateConfigAndStart(config);
    }

    @Override
    public void start() {
        sLog.log(TAG, "Start");
        printConfig();
        // MOST_ACCURATE uses both sources, and MOST_CHEAP, ONLY_CHEAP and AUTO use network only.
        // Any other value keeps the flags from the previous start.
        switch (mUpdateConfig.getAccuracyPriority()) {
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_MOST_ACCURATE:
                mUseGpsForUpdate = true;
                mUseNetworkForUpdate = true;
                break;

            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_MOST_CHEAP:
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_ONLY_CHEAP:
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_AUTO:
                mUseNetworkForUpdate = true;
                mUseGpsForUpdate = false;
                break;
        }

        // A source stays in use only if the priority chose it, its permission was granted and its
        // provider is enabled. For example, MOST_ACCURATE with fine location denied leaves at most
        // the network source.
        mUseGpsForUpdate = mUseGpsForUpdate && mFineLocationPermited && mGpsSourceEnabled;
        mUseNetworkForUpdate = mUseNetworkForUpdate && mCoarseLocationPermited && mNetworkSourceEnabled;

        sLog.log(TAG, "GPS will be used as source: " + mUseGpsForUpdate);
        sLog.log(TAG, "Network will be used as source: " + mUseNetworkForUpdate);

        // The cached fix is reported before any live request, so a last-known result is delivered
        // even when the one-shot phase is disabled or later times out.
        getLastKnowLocation();

        // With the first update disabled by config, no periodic updates are registered either,
        // because only onOnceUpdated starts them.
        if (mUpdateConfig.needToUpdateFirstTime()) {
            updateOnce();
        } else {
            sLog.log(TAG, "First update disable by config. Complete.");
        }
    }

    /**
     * Only calls stop, which removes listeners that have a non-idle status and cancels the timeout
     * timer; it does not call start again.
     */
    public void restart() {
        sLog.log(TAG, "restart");
        stop();
    }

    public void stop() {
        sLog.log(TAG, "stop");
        if (mLocManager != null) {
            // The status fields record which listeners were requested, so a source that was never
            // requested is not unregistered.
            if (mGpsSourceUpdatingStatus != STATUS_NO) {
                mLocManager.removeUpdates(mGPSProviderListener);
            }
            if (mNetworkSourceUpdatingStatus != STATUS_NO) {
                mLocManager.removeUpdates(mNetworkProviderListener);
            }
            cancelTimeoutTimer();
        }
    }

    /**
     * Reads the cached network fix, then the GPS fix, for each enabled provider. It folds them
     * with getMostAcctualLocation into retLoc and then into mLastBestLocation.
     */
    public void getLastKnowLocation() {
        Location retLoc = null;
        if (mNetworkSourceEnabled) {
            Location netLoc = mLocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            printLocation("Network location", netLoc);
            retLoc = getMostAcctualLocation(netLoc, retLoc);
        }

        if (mGpsSourceEnabled) {
            Location gpsLoc = mLocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            printLocation("GPS location", gpsLoc);
            retLoc = getMostAcctualLocation(gpsLoc, retLoc);
        }
        mLastBestLocation = getMostAcctualLocation(retLoc, mLastBestLocation);
        printLocation("Last know at this moment", mLastBestLocation);

        // Reports retLoc, which is built only from the fixes read now, rather than
        // mLastBestLocation, which may also hold an older fix.
        onLastKnowAvailable(retLoc);
    }

    /**
     * Starts the timeout first, then marks each chosen source STATUS_BY_THE_FIRST_TIME before
     * requesting its single update, so the callback finds the status already set. With no usable
     * source it completes at once through onOnceUpdated(null), which also cancels the timer it
     * just started.
     */
    public void updateOnce() {
        sLog.log(TAG, "Update Location once");
        startTimeoutTimer();
        if (mUseNetworkForUpdate || mUseGpsForUpdate) {
            if (mUseGpsForUpdate) {
                sLog.log(TAG, "From gps...");
                mGpsSourceUpdatingStatus = STATUS_BY_THE_FIRST_TIME;
                // Looper.myLooper() delivers the callback on the looper of the thread that called
                // updateOnce.
                mLocManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mGPSProviderListener, Looper.myLooper());
            } else {
                sLog.log(TAG, "We do not update by GPS with current configuration.");
            }

            if (mUseNetworkForUpdate) {
                sLog.log(TAG, "From network...");
                mNetworkSourceUpdatingStatus = STATUS_BY_THE_FIRST_TIME;
                mLocManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mNetworkProviderListener, Looper.myLooper());
            } else {
                sLog.log(TAG, "We do not update by Network with current configuration.");
            }
        } else {
            sLog.log(TAG, "Both sources disabled for updating. Complete");
            onOnceUpdated(null);
        }
    }

    /**
     * Unregisters each source that is still waiting and feeds it null, so the normal join in the
     * update handlers ends the phase. For example, with both sources pending, the GPS call clears
     * its status and keeps waiting; the network call then finds both idle and calls onOnceUpdated.
     */
    @Override
    protected void onTimeOut() {
        if (mGpsSourceUpdatingStatus == STATUS_BY_THE_FIRST_TIME) {
            mLocManager.removeUpdates(mGPSProviderListener);
            onGPSLocationUpdate(null);
        }
        if (mNetworkSourceUpdatingStatus == STATUS_BY_THE_FIRST_TIME) {
            mLocManager.removeUpdates(mNetworkProviderListener);
            onNetworkLocationUpdate(null);
        }
    }

    /**
     * Ends the one-shot phase: it cancels the timer, reports the merged best fix, and registers
     * periodic updates only if the config asks for them.
     */
    protected void onOnceUpdated(final Location firstUpdatedLocation) {
        sLog.log(TAG, "On once updated");
        cancelTimeoutTimer();

        onFirstUpdateAvailable(firstUpdatedLocation);

        if (mUpdateConfig.needToUpdateFrequently()) {
            startFrequentlyUpdates();
        } else {
            sLog.log(TAG, "Periodically updates doesn't required. Complete");
        }
    }

    protected void startFrequentlyUpdates() {
        sLog.log(TAG, "Start to update periodically, every " + mUpdateConfig.getUpdatePeriod() + " seconds");
        // The config period is in seconds and LocationManager takes milliseconds, so 60 becomes
        // 60000. The distance is passed through as the minimum displacement in metres.
        int interval = mUpdateConfig.getUpdatePeriod() * 1000;
        float distance = mUpdateConfig.getUpdateDistance();
        if (mUseGpsForUpdate) {
            sLog.log(TAG, "From gps...");
            mGpsSourceUpdatingStatus = STATUS_PERIODICALLY;
            // Reuses the GPS listener. With the status now STATUS_PERIODICALLY, its callbacks go
            // to the notify branch of onGPSLocationUpdate.
            mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, distance, mGPSProviderListener);
        } else {
            sLog.log(TAG, "We do not update by GPS with current configuration.");
        }

        if (mUseNetworkForUpdate) {
            sLog.log(TAG, "From network...");
            mNetworkSourceUpdatingStatus = STATUS_PERIODICALLY;
            mLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, distance, mNetworkProviderListener);
        } else {
            sLog.log(TAG, "We do not update by Network with current configuration.");
        }
    }

    protected void onGPSLocationUpdate(final Location location) {
        printLocation("On GPS location update", location);
        mLastBestLocation = getMostAcctualLocation(location, mLastBestLocation);
        // Reference comparison: true only when the merge kept this very object, that is, when the
        // new fix replaced the previous best. Periodic callbacks notify only in that case.
        boolean needToNotify = location == mLastBestLocation;
        if (mGpsSourceUpdatingStatus == STATUS_BY_THE_FIRST_TIME) {
            // This source is set to STATUS_NO before the check. With a single source the phase
            // ends on its first result, and with two sources it ends only after both answer or
            // time out.
            mGpsSourceUpdatingStatus = STATUS_NO;
            mLocManager.removeUpdates(mGPSProviderListener);
            if (mNetworkSourceUpdatingStatus == STATUS_NO && mGpsSourceUpdatingStatus == STATUS_NO) {
                onOnceUpdated(mLastBestLocation);
            }
        } else if (needToNotify) {
            onUpdatedLocation(mLastBestLocation);
        }
    }

    protected void onNetworkLocationUpdate(final Location location) {
        printLocation("On Network location update", location);
        mLastBestLocation = getMostAcctualLocation(location, mLastBestLocation);
        boolean needToNotify = location == mLastBestLocation;
        // Same join as the GPS handler: the phase ends here only if GPS is not still waiting.
        if (mNetworkSourceUpdatingStatus == STATUS_BY_THE_FIRST_TIME) {
            mNetworkSourceUpdatingStatus = STATUS_NO;
            mLocManager.removeUpdates(mNetworkProviderListener);
            if (mNetworkSourceUpdatingStatus == STATUS_NO && mGpsSourceUpdatingStatus == STATUS_NO) {
                onOnceUpdated(mLastBestLocation);
            }
        } else if (needToNotify) {
            onUpdatedLocation(mLastBestLocation);
        }
    }
}
