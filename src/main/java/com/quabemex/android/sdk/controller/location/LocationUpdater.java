/*
 * Base for location sources that report a last known fix, a first fix and periodic fixes through
 * an UpdateCallback. init must run first: it reads the fine and coarse location permissions, then
 * marks the GPS and network providers usable only where the matching permission is granted and the
 * provider is switched on. Subclasses implement start, stop, restart, updateOnce and onTimeOut,
 * and pass fixes to the callback through the protected on... helpers. getMostAcctualLocation picks
 * the better of two fixes by age, then accuracy and provider. startTimeoutTimer and
 * cancelTimeoutTimer bound the wait for a first fix using mUpdateConfig, which
 * updateConfigAndStart sets.
 */
package com.quabemex.android.sdk.controller.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.Timer;
import java.util.TimerTask;

public abstract class LocationUpdater {
    protected static final int STATUS_NO = 3;
    protected static final int STATUS_BY_THE_FIRST_TIME = 4;
    protected static final int STATUS_PERIODICALLY = 5;
    protected static final String TAG = LocationUpdater.class.getSimpleName();
    protected static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();
    /**
     * 120,000 ms, compared against differences of Location.getTime() values, which are in
     * milliseconds.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    protected UpdateCallback mCallback;

    /**
     * Not assigned in this class; getMostAcctualLocation takes the current best fix as a parameter
     * instead.
     */
    protected Location mLastBestLocation;
    /**
     * Set only by init; initSensorsStatus reads both flags, so they must be set before it runs.
     */
    protected boolean mCoarseLocationPermited = false;
    protected boolean mFineLocationPermited = false;

    protected boolean mGpsSourceEnabled = false;
    protected boolean mNetworkSourceEnabled = false;

    protected LocationUpdateManager.UpdateConfig mUpdateConfig;

    /**
     * Non-null only while a timeout is pending; cancelTimeoutTimer nulls it, so a second cancel
     * does nothing.
     */
    protected Timer mTimeOutTimer;
    private Handler mTimeOutHandler;
    /**
     * Runs on the looper thread that called startTimeoutTimer, not on the Timer thread, so
     * onTimeOut and the subclass state it touches stay on that thread. The timer is cancelled
     * before onTimeOut so its thread ends first.
     */
    protected Handler.Callback mTimeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            sLog.log(TAG, "Handle timeout: " + Thread.currentThread().getName());
            cancelTimeoutTimer();
            onTimeOut();
            return true;
        }
    };

    /**
     * The context must provide a PackageManager and the location service; the callback may be
     * null, in which case the on... helpers drop every fix.
     */
    public void init(Context context, UpdateCallback callback) {
        mCallback = callback;
        PackageManager pm = context.getPackageManager();

        int fineLocationPermission = pm.checkPermission(
                Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
        int coarseLocationPermission = pm.checkPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());

        mFineLocationPermited = (fineLocationPermission == PackageManager.PERMISSION_GRANTED);
        mCoarseLocationPermited = (coarseLocationPermission == PackageManager.PERMISSION_GRANTED);
        // Must follow the permission checks above, because initSensorsStatus treats each provider
        // as off unless its permission flag is already true.
        initSensorsStatus((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

        sLog.log(TAG, "Fine location permitted: " + mFineLocationPermited);
        sLog.log(TAG, "Coarse location permitted: " + mCoarseLocationPermited);
        sLog.log(TAG, "GPS sensor source available: " + mGpsSourceEnabled);
        sLog.log(TAG, "Network location source available: " + mNetworkSourceEnabled);
    }

    protected void onLastKnowAvailable(Location lastKnowLocation) {
        if (mCallback != null)
            mCallback.onLastKnowLocation(lastKnowLocation);
    }

    protected void onFirstUpdateAvailable(Location firstUpdatedLocation) {
        if (mCallback != null)
            mCallback.onFirstUpdateLocation(firstUpdatedLocation);
    }

    protected void onUpdatedLocation(Location updatedLocation) {
        if (mCallback != null)
            mCallback.onFrequentlyUpdateLocation(updatedLocation);
    }

    /**
     * Both flags are reset first, so each call reflects only the current permission flags.
     * Example: coarse granted, fine denied, both providers on gives GPS false and network true.
     */
    protected void initSensorsStatus(LocationManager lm) {
        mNetworkSourceEnabled = false;
        mGpsSourceEnabled = false;
        if (mFineLocationPermited)
            mGpsSourceEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (mCoarseLocationPermited)
            mNetworkSourceEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    protected void startTimeoutTimer() {
        sLog.log(TAG, "Start timeout timer for " + mUpdateConfig.getFirstUpdateTimeout() + " seconds");
        // new Handler(callback) binds to the calling thread's Looper, so this method must be
        // called from a thread that has one, such as the main thread.
        mTimeOutHandler = new Handler(mTimeoutCallback);
        mTimeOutTimer = new Timer();
        // The timeout is held in seconds and schedule takes milliseconds, so a value of 30 fires
        // after 30000 ms. The task runs on the Timer's own thread and only posts an empty message,
        // leaving the handling to mTimeoutCallback.
        mTimeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sLog.log(TAG, "On update timeout: " + Thread.currentThread().getName());
                mTimeOutHandler.sendEmptyMessage(0);
            }
        }, mUpdateConfig.getFirstUpdateTimeout() * 1000);
    }

    /**
     * Stops a task that has not yet run; a message already posted to the handler is not removed.
     */
    protected void cancelTimeoutTimer() {
        sLog.log(TAG, "Cancel timeout timer");
        if (mTimeOutTimer != null) {
            mTimeOutTimer.cancel();
            mTimeOutTimer = null;
        }
    }

    public abstract void getLastKnowLocation();

    public abstract void updateOnce();

    public abstract void start();

    public abstract void stop();

    public abstract void restart();

    /**
     * When a config is already present, restart() runs while the old config is still set, then the
     * new config replaces it before start(); the first call skips the restart.
     */
    public void updateConfigAndStart(LocationUpdateManager.UpdateConfig config) {
        sLog.log(TAG, "Update config and start");
        if (mUpdateConfig != null) {
            restart();
            mUpdateConfig = null;
        }
        mUpdateConfig = config;
        start();
    }

    protected abstract void onTimeOut();

    /**
     * Returns the better of two fixes; the result is null only when both are null.
     */
    protected Location getMostAcctualLocation(Location newLocation, Location currentBestLocation) {
        // Check whether the new location fix is newer or older
        if (currentBestLocation == null && newLocation == null) {
            // If neither is present
            return null;

        } else if (currentBestLocation == null && newLocation != null) {
            // If current is absent but new location is present
            return newLocation;

        } else if (currentBestLocation != null && newLocation == null) {
            // If new is absent but stored location is present
            return currentBestLocation;

        } else {
            // If both are present - compare
            long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
            // Fixes more than two minutes apart are decided by age alone: a new fix 150 s newer is
            // chosen whatever its accuracy.
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;
            if (isSignificantlyNewer) {
                return newLocation;

            } else if (isSignificantlyOlder) {
                return currentBestLocation;

            } else {
                // If none over 2 mins span, compare accuracy
                int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                        currentBestLocation.getProvider());

                // We determine whether or not to use the new location based on some criteria
                if (isMoreAccurate || isNewer && !isLessAccurate || isNewer && !isSignificantlyLessAccurate
                        && isFromSameProvider) {
                    // && binds tighter than ||, so the new fix wins when it is more accurate, or
                    // newer and not less accurate, or newer, at most 200 m worse and from the same
                    // provider. Example: a fix 60 s newer and 150 m worse wins if both came from
                    // gps, but loses against a network fix.
                    return newLocation;
                } else { // If neither case is true, then use the current location
                    return currentBestLocation;
                }
            }
        }
    }

    /**
     * Null-tolerant equality: two null providers count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    protected void printConfig() {
        // An accuracy value outside the three constants logs nothing.
        switch (mUpdateConfig.getAccuracyPriority()) {
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_MOST_ACCURATE:
                sLog.log(TAG, "Config accuracy priority: most accurate");
                break;
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_MOST_CHEAP:
                sLog.log(TAG, "Config accuracy priority: most cheap");
                break;
            case LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_AUTO:
                sLog.log(TAG, "Config accuracy priority: auto");
                break;
        }
        // Any period other than the two special constants is logged as a number of seconds.
        switch (mUpdateConfig.getUpdatePeriod()) {
            case LocationUpdateManager.UpdateConfig.UPDATE_ONCE:
                sLog.log(TAG, "Config update period: just once");
                break;
            case LocationUpdateManager.UpdateConfig.UPDATE_NEWER:
                sLog.log(TAG, "Config update period: newer");
                break;
            default:
                sLog.log(TAG, "Config update period: every " + mUpdateConfig.getUpdatePeriod() + " seconds");
                break;
        }
    }

    /**
     * The tag argument only prefixes the message; entries are always logged under this class's
     * TAG.
     */
    protected void printLocation(String tag, Location location) {
        if (location == null) {
            sLog.log(TAG, tag + ": unavailable");
        } else {
            sLog.log(TAG, tag + ": " + location.getLatitude() + "x" + location.getLongitude());
        }
    }

    /**
     * Receives fixes from the three on... helpers, one method per kind of fix.
     */
    public interface UpdateCallback {
        void onLastKnowLocation(Location lastKnow);

        void onFirstUpdateLocation(Location firstUpdate);

        void onFrequentlyUpdateLocation(Location newLocation);
    }
}
