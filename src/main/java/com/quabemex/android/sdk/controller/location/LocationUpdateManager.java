/*
 * Runs one location updater for the whole app, keeps the last known fix and passes location events
 * on to listeners held by weak reference. Call init first: it stores the config and calls start.
 * start needs fine or coarse location permission. On the first start the context is saved and an
 * updater is chosen. That is either the core updater directly, or a Google API client connection
 * that yields a services updater on success and the core updater on failure. The updater is then
 * initialised with the saved context and the internal callback, and started with the current
 * config. Every updater event passes through that callback, which caches the location and forwards
 * the event.
 */
package com.quabemex.android.sdk.controller.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocationUpdateManager {

    private static final String TAG = LocationUpdateManager.class.getSimpleName();
    /**
     * Static fields initialise in order, so the SDK singleton's logger is read when this class
     * first loads, before sInstance is built.
     */
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();
    /**
     * Eager singleton; every caller shares the config, updater, cache and listener lists below.
     */
    private static final LocationUpdateManager sInstance = new LocationUpdateManager();

    /**
     * Set by init, and by changeStrategy when given a non-null config. createUpdater reads it, so
     * init must run before a first start that has permission.
     */
    private UpdateConfig mConfig;
    private GoogleApiClient mServicesClient;
    /**
     * Holds the start context only from start until onUpdaterCreated hands it to the updater. A
     * null value there means there is no context to initialise with.
     */
    private Context mStartContext;

    /**
     * Weak references let listeners be collected without unregistering. Cleared entries stay in
     * the list until a remove call prunes them.
     */
    private List<WeakReference<LocationUpdater.UpdateCallback>> mUpdateCallbacks = new ArrayList<>();
    private List<WeakReference<LocationChangeCallback>> mChangeCallbacks = new ArrayList<>();

    /**
     * Last non-null location from any updater event. It is returned by getCurrentKnowLocation and
     * replayed to newly added listeners.
     */
    private Location mLastLocation = null;
    private LocationUpdater mUpdater;

    public static LocationUpdateManager getInstance() {
        return sInstance;
    }

    public void init(Context context, UpdateConfig config) {
        sLog.log(TAG, "Init location update manager.");
        mConfig = config;
        start(context);
    }

    /**
     * A null context aborts, and missing permission makes this a silent no-op. If an updater
     * already exists, it is restarted with mConfig rather than rebuilt, so the source is chosen
     * again only after stop.
     */
    public void start(Context context) {
        sLog.log(TAG, "On start request");

        if (context == null) {
            sLog.log(TAG, "Start request with empty context. Abort", true);
            return;
        }

        boolean permitted = isPermitted(context);
        sLog.log(TAG, "Any location actions permitted: " + permitted);
        sLog.log(TAG, "Any updater already created: " + (mUpdater != null));

        if (permitted) {
            if (mUpdater == null) {
                mStartContext = context;
                createUpdater();
            } else {
                startUpdater();
            }
        }
    }

    /**
     * Dropping the updater forces the next start to go through createUpdater, which picks the
     * source again.
     */
    public void stop() {
        sLog.log(TAG, "On stop request");

        if (mUpdater != null) {
            mUpdater.stop();
            mUpdater = null;
        }
    }

    /**
     * Full teardown then rebuild, so a changed permission or source takes effect.
     */
    public void restart(Context context) {
        sLog.log(TAG, "On restart request");
        stop();
        start(context);
    }

    /**
     * Return information for android.permission.ACCESS_FINE_LOCATION OR android.permission.ACCESS_COARSE_LOCATION permission
     *
     * @param context current
     * @return true if have permissions otherwise false
     */
    private boolean isPermitted(Context context) {
        sLog.log(TAG, "Check for permissions...");

        // Either permission is enough: true is returned when fine or coarse is granted, even if
        // the other is denied.
        int fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        sLog.log(TAG, "Fine location permission " + (fineLocation == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
        sLog.log(TAG, "Coarse location permissoin " + (coarseLocation == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));

        return fineLocation == PackageManager.PERMISSION_GRANTED || coarseLocation == PackageManager.PERMISSION_GRANTED;
    }

    private void createUpdater() {
        sLog.log(TAG, "Create concrete location updater");

        // Only SOURCE_LOCATION_SERVICE (83) builds the core updater at once. SOURCE_AUTO (85) and
        // SOURCE_GOOGLE_PLAY_SERVICE (84) both try the services API first and fall back to core if
        // the connection fails.
        int source = mConfig.getSource();

        // The label is "auto" for 85 and "services" for 84; any other value, such as 83, prints
        // "core".
        sLog.log(TAG, "Config prefer " + (source == UpdateConfig.SOURCE_AUTO ? "auto" : source == UpdateConfig.SOURCE_GOOGLE_PLAY_SERVICE ? "services" : "core") + " source");

        if (source == UpdateConfig.SOURCE_LOCATION_SERVICE) {
            createDefaultUpdater();
        } else {

            tryToConnectServicesApi();
        }
    }

    private void tryToConnectServicesApi() {
        sLog.log(TAG, "Try to connect to Services location API...");

        // A client from an earlier createUpdater call is disconnected before the field is
        // replaced, so its callbacks stop reaching this manager.
        if (mServicesClient != null) {
            mServicesClient.disconnect();
        }
        mServicesClient = new GoogleApiClient.Builder(mStartContext)
                .addConnectionCallbacks(mConnectCallback)
                .addOnConnectionFailedListener(mConnectionFailedCallback)
                .addApi(LocationServices.API)
                .build();
        // connect returns at once; the outcome arrives later through mConnectCallback or
        // mConnectionFailedCallback.
        mServicesClient.connect();
    }

    private void onConnected() {
        sLog.log(TAG, "On Google Services Client connected");
        createServicesUpdater(mServicesClient);
    }

    private void onConnectionFailed() {
        sLog.log(TAG, "On Google Services Client connection failed");
        // Any services failure falls back to the core updater instead of leaving no updater.
        createDefaultUpdater();
    }

    private void createServicesUpdater(GoogleApiClient client) {
        sLog.log(TAG, "Create services updater");

        mUpdater = new LocationServicesUpdater(client);
        onUpdaterCreated();
    }

    private void createDefaultUpdater() {
        sLog.log(TAG, "Create default updater");

        mUpdater = new LocationCoreUpdater();
        onUpdaterCreated();
    }

    /**
     * Started after initialize of current concrete location updater
     */
    private void onUpdaterCreated() {
        sLog.log(TAG, "On updater was created");

        // If the context was already used up, the new updater is stopped and discarded instead of
        // being started without a context.
        if (mStartContext == null) {
            sLog.log(TAG, "Context was dismiss since last start request. Abort", true);
            stop();
        } else {
            mUpdater.init(mStartContext, mUpdaterCallback);
            // The context is released once the updater has it, so the singleton does not hold it
            // past the handoff.
            mStartContext = null;
            startUpdater();
        }
    }

    private void startUpdater() {
        sLog.log(TAG, "Start location updater");

        // Guards the path from start, where mUpdater may have been nulled in the meantime.
        if (mUpdater == null) {
            sLog.log(TAG, "Updater not available", true);
        } else {
            mUpdater.updateConfigAndStart(mConfig);
        }
    }

    public void addLocationUpdateCallback(LocationUpdater.UpdateCallback updateCallback) {
        // Duplicates are found by identity. A cleared reference never matches, so a live callback
        // is never registered twice.
        for (WeakReference<LocationUpdater.UpdateCallback> ref : mUpdateCallbacks) {
            if (ref.get() != null && ref.get() == updateCallback) {
                // just return, we have already one reference
                return;
            }
        }

        // A new callback gets the cached fix at once through onLastKnowLocation, without waiting
        // for the next updater event.
        mUpdateCallbacks.add(new WeakReference<LocationUpdater.UpdateCallback>(updateCallback));
        // If location know, let give last known for new callback
        if (mLastLocation != null) {
            updateCallback.onLastKnowLocation(mLastLocation);
        }
    }

    public void removeLocationUpdateCallback(LocationUpdater.UpdateCallback updateCallback) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // would throw ConcurrentModificationException. Cleared references are pruned in the same
        // pass.
        List<WeakReference<LocationUpdater.UpdateCallback>> toDelete = new ArrayList<>();

        for (WeakReference<LocationUpdater.UpdateCallback> ref : mUpdateCallbacks) {
            if (ref.get() == null || ref.get() == updateCallback) {
                toDelete.add(ref);
            }
        }

        for (WeakReference<LocationUpdater.UpdateCallback> refToDelete : toDelete) {
            mUpdateCallbacks.remove(refToDelete);
        }
    }

    /**
     * Same identity check as for update callbacks, but the replay below goes through onChanged.
     */
    public void addLocationChangeCallback(LocationChangeCallback changeCallback) {
        for (WeakReference<LocationChangeCallback> ref : mChangeCallbacks) {
            if (ref.get() != null && ref.get() == changeCallback) {
                // just return, we have already one reference
                return;
            }
        }

        mChangeCallbacks.add(new WeakReference<LocationChangeCallback>(changeCallback));
        // If location know, let give last known for new callback
        if (mLastLocation != null) {
            changeCallback.onChanged(mLastLocation);
        }
    }

    /**
     * Removes the given listener and any cleared references, using the same two-pass removal.
     */
    public void removeLocationChangeCallback(LocationChangeCallback changeCallback) {
        List<WeakReference<LocationChangeCallback>> toDelete = new ArrayList<>();

        for (WeakReference<LocationChangeCallback> ref : mChangeCallbacks) {
            if (ref.get() == null || ref.get() == changeCallback) {
                toDelete.add(ref);
            }
        }

        for (WeakReference<LocationChangeCallback> refToDelete : toDelete) {
            mChangeCallbacks.remove(refToDelete);
        }
    }

    /**
     * A null config keeps the current one. Without an updater the new config is only stored and
     * applies on the next start.
     */
    public void changeStrategy(UpdateConfig config) {
        if (config != null) {
            mConfig = config;
        }

        if (mUpdater != null) {
            mUpdater.updateConfigAndStart(mConfig);
        }
    }

    public Location getCurrentKnowLocation() {
        return mLastLocation;
    }

    /**
     * A null location leaves the cache untouched, so a failed update never erases a known fix.
     */
    private void setLocation(@Nullable Location location) {
        if (location != null) {
            // Notification is by reference: passing the same Location object again notifies no
            // one, while a new object with equal coordinates still notifies every listener.
            boolean notifyListeners = mLastLocation == null || location != mLastLocation;
            mLastLocation = location;

            if (notifyListeners) {
                for (WeakReference<LocationChangeCallback> ref : mChangeCallbacks) {
                    if (ref.get() != null) {
                        ref.get().onChanged(mLastLocation);
                    }
                }
            }
        }
    }

    /**
     * The list is only logged. The decision rests on an actual permission check, so a grant of an
     * unrelated permission still restarts when location is allowed.
     */
    public void onPermissionUpdate(Context context, List<String> list) {
        sLog.log(TAG, "On permission update: ");

        for (String p : list) {
            sLog.log(TAG, p + " granted for me");
        }

        boolean permitted = isPermitted(context);
        sLog.log(TAG, "Update state...");
        sLog.log(TAG, "Any location actions permitted: " + permitted);
        sLog.log(TAG, "Any updater already created: " + (mUpdater != null));

        if (permitted) {
            sLog.log(TAG, "Location actions permitted. Restart");
            // restart rebuilds the updater, choosing the source again from mConfig.
            restart(context);
        } else {
            sLog.log(TAG, "Location permissions denied. Stop if updaters on work");
            if (mUpdater != null) {
                stop();
            }
        }
    }

    /**
     * A suspended connection is only logged. The updater is kept, so no fallback to the core
     * updater happens here.
     */
    private GoogleApiClient.ConnectionCallbacks mConnectCallback = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            sLog.log(TAG, "On connected: " + bundle);
            LocationUpdateManager.this.onConnected();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            switch (cause) {
                case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED:
                    sLog.log(TAG, "Connection suspended cause service disconnected");
                    break;
                case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST:
                    sLog.log(TAG, "Connection suspended cause network lost");
                    break;
                default:
                    sLog.log(TAG, "Connection suspended by uknown reason");
            }
        }
    };

    /**
     * A connection failure routes to the core updater whatever the ConnectionResult holds.
     */
    private GoogleApiClient.OnConnectionFailedListener mConnectionFailedCallback = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            sLog.log(TAG, "On connection failed");
            LocationUpdateManager.this.onConnectionFailed();
        }
    };

    /**
     * Passed to every updater. For each of its three events the cache is updated first, then the
     * event goes to every live update callback. Null locations are forwarded even though
     * setLocation ignores them.
     */
    private LocationUpdater.UpdateCallback mUpdaterCallback = new LocationUpdater.UpdateCallback() {
        @Override
        public void onLastKnowLocation(@Nullable Location location) {
            if (location != null) {
                sLog.log(TAG, "On last know: " + location.getLatitude() + "x" + location.getLongitude());
            } else {
                sLog.log(TAG, "On last know location unavailable");
            }

            LocationUpdateManager.this.setLocation(location);

            for (WeakReference<LocationUpdater.UpdateCallback> ref : mUpdateCallbacks) {
                if (ref.get() != null) {
                    ref.get().onLastKnowLocation(location);
                }
            }
        }

        @Override
        public void onFirstUpdateLocation(Location location) {
            if (location != null) {
                sLog.log(TAG, "On first updated: " + location.getLatitude() + "x" + location.getLongitude());
            } else {
                sLog.log(TAG, "On first update failed to get location");
            }

            LocationUpdateManager.this.setLocation(location);

            for (WeakReference<LocationUpdater.UpdateCallback> ref : mUpdateCallbacks) {
                if (ref.get() != null) {
                    ref.get().onFirstUpdateLocation(location);
                }
            }
        }

        @Override
        public void onFrequentlyUpdateLocation(@Nullable Location location) {
            if (location != null) {
                sLog.log(TAG, "On periodic updated: " + location.getLatitude() + "x" + location.getLongitude());
            }

            LocationUpdateManager.this.setLocation(location);

            for (WeakReference<LocationUpdater.UpdateCallback> ref : mUpdateCallbacks) {
                if (ref.get() != null) {
                    ref.get().onFrequentlyUpdateLocation(location);
                }
            }
        }
    };

    /**
     * Mutable settings with chained setters. Only the source and the priority are checked; the
     * period, distance and timeout are stored as given.
     */
    public static class UpdateConfig {

        public static final float DISTANCE_1_KM = 1000f;
        public static final int TIME_ONE_MINUTE = 60;

        public static final int SOURCE_LOCATION_SERVICE = 83;
        public static final int SOURCE_GOOGLE_PLAY_SERVICE = 84;
        public static final int SOURCE_AUTO = 85;

        public static final int ACCURACY_PRIORITY_MOST_ACCURATE = 91;
        public static final int ACCURACY_PRIORITY_MOST_CHEAP = 92;
        public static final int ACCURACY_PRIORITY_ONLY_CHEAP = 93;
        public static final int ACCURACY_PRIORITY_AUTO = 94;

        /**
         * Period sentinels: UPDATE_ONCE asks only for the first fix, UPDATE_NEWER asks for no
         * updates, and any other value asks for both.
         */
        public static final int UPDATE_ONCE = -2;
        public static final int UPDATE_NEWER = -3;

        /**
         * Defaults are a single first update with automatic source and priority; a constructor
         * always sets the period.
         */
        private float mUpdateDistance = 2000;
        private int mUpdatePeriod = UPDATE_ONCE;
        private int mLocationSource = SOURCE_AUTO;
        private int mAccuracyPriority = ACCURACY_PRIORITY_AUTO;
        private int mFirstUpdateTimeOut = TIME_ONE_MINUTE;

        public UpdateConfig(int updatePeriod) {
            setUpdatePeriod(updatePeriod);
        }

        public UpdateConfig(int updatePeriod, int accuracyPriority) {
            setUpdatePeriod(updatePeriod);
            setAccuracyPriority(accuracyPriority);
        }

        /**
         * These constructors throw IllegalArgumentException through the setters when given an
         * unsupported source or priority.
         */
        public UpdateConfig(int updatePeriod, int locationSource, int accuracyPriority) {
            setLocationSource(locationSource);
            setUpdatePeriod(updatePeriod);
            setLocationSource(locationSource);
            setAccuracyPriority(accuracyPriority);
        }

        public UpdateConfig(int updatePeriod, float updateDistance, int locationSource, int accuracyPriority) {
            setLocationSource(locationSource);
            setUpdatePeriod(updatePeriod);
            setUpdateDistance(updateDistance);
            setLocationSource(locationSource);
            setAccuracyPriority(accuracyPriority);
        }

        public UpdateConfig(int updatePeriod, float updateDistance, int locationSource, int accuracyPriority, int firstUpdateTimeout) {
            setLocationSource(locationSource);
            setUpdatePeriod(updatePeriod);
            setUpdateDistance(updateDistance);
            setLocationSource(locationSource);
            setAccuracyPriority(accuracyPriority);
            setFirstUpdateTimeout(firstUpdateTimeout);
        }

        public UpdateConfig setUpdatePeriod(int period) {
            mUpdatePeriod = period;
            return this;
        }

        public UpdateConfig setUpdateDistance(float updateDistance) {
            mUpdateDistance = updateDistance;
            return this;
        }

        public UpdateConfig setLocationSource(int locationSource) {
            // Only 83, 84 and 85 are accepted; for example, 86 throws.
            if (locationSource != SOURCE_AUTO && locationSource != SOURCE_LOCATION_SERVICE && locationSource != SOURCE_GOOGLE_PLAY_SERVICE) {
                throw new IllegalArgumentException("This source isn't supported");
            } else {
                mLocationSource = locationSource;
            }

            return this;
        }

        public UpdateConfig setAccuracyPriority(int accuracyPriority) {
            // Only 91 to 94 are accepted, and the stored value is left unchanged on a throw.
            if (accuracyPriority != ACCURACY_PRIORITY_MOST_CHEAP && accuracyPriority != ACCURACY_PRIORITY_AUTO && accuracyPriority != ACCURACY_PRIORITY_MOST_ACCURATE && accuracyPriority != ACCURACY_PRIORITY_ONLY_CHEAP) {
                throw new IllegalArgumentException("This priority isn't supported");
            } else {
                mAccuracyPriority = accuracyPriority;
            }

            return this;
        }

        public UpdateConfig setFirstUpdateTimeout(int timeout) {
            mFirstUpdateTimeOut = timeout;
            return this;
        }

        public int getUpdatePeriod() {
            return mUpdatePeriod;
        }

        public float getUpdateDistance() {
            return mUpdateDistance;
        }

        public int getSource() {
            return mLocationSource;
        }

        public int getAccuracyPriority() {
            return mAccuracyPriority;
        }

        public int getFirstUpdateTimeout() {
            return mFirstUpdateTimeOut;
        }

        /**
         * True for every period except UPDATE_NEWER: UPDATE_ONCE (-2) gives true, UPDATE_NEWER
         * (-3) gives false.
         */
        public boolean needToUpdateFirstTime() {
            return mUpdatePeriod != UPDATE_NEWER;
        }

        /**
         * For example, a period of 30 gives true, while -2 or -3 gives false. Any other negative
         * value, such as -1, also counts as periodic.
         */
        public boolean needToUpdateFrequently() {
            return mUpdatePeriod != UPDATE_ONCE && mUpdatePeriod != UPDATE_NEWER;
        }
    }

    /**
     * Called with the cached location each time setLocation stores a different object, and once on
     * registration if a fix is known.
     */
    public interface LocationChangeCallback {
        void onChanged(Location location);
    }

}
