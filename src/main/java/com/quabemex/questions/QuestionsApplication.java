/*
 * Application entry point that keeps a static reference to itself. During onCreate it sets up
 * crash reporting, local settings, notifications, push settings, the data update dispatcher and
 * the SDK, followed by several analytics services. SDK readiness comes back through mSdkCallback,
 * which wires up the permission and API listeners, then sets mInited and notifies the single
 * InitListener. Permission grants reported to onPermissionGranted are passed on to the SDK's
 * permission adapter once that listener exists, and a Google Analytics tracker is created on first
 * request and shared afterwards.
 */
package com.quabemex.questions;

import android.provider.Settings;
import android.support.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.utils.QuabemexApiSettings;
import com.quabemex.android.sdk.controller.location.LocationUpdateManager;
import com.quabemex.android.sdk.integrate.PermissionAdapter;
import com.quabemex.questions.controller.SdkApiListener;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.controller.gcm.NotificationProvider;
import com.quabemex.questions.controller.storage.PushSettings;
import com.quabemex.questions.controller.storage.SettingsManager;
import com.quabemex.questions.intergate.log.Logger;
import com.yandex.metrica.YandexMetrica;

import io.fabric.sdk.android.Fabric;

import java.util.List;

/**
 * Use for indirect access to all applications resources
 */
public class QuestionsApplication extends MultiDexApplication {
    private static final String TAG = QuestionsApplication.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static QuestionsApplication sInstance;

    private SdkApiListener mApiListener;
    private PermissionAdapter.Listener mPermissionListener;
    /**
     * Becomes true only inside the SDK callback, after the permission and API listeners are in
     * place.
     */
    private boolean mInited = false;

    // Google analytics
    private volatile Tracker mTracker;
    /**
     * Together with the volatile field, this lock guards tracker creation so that concurrent first
     * calls build only one tracker.
     */
    private final Object mTrackerLock = new Object();

    public interface InitListener {
        void onInited();
    }

    private InitListener mListener;

    public static QuestionsApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code run during the init steps below can already
        // reach getInstance.
        sInstance = this;

        Crashlytics crashlyticsKit =
                new Crashlytics.Builder()
                        .core(new CrashlyticsCore.Builder()
                                        .disabled(false)
                                        .build()
                        )
                        .build();
        // Crash reporting is registered before the remaining init steps, so it is already active
        // while they run.
        Fabric.with(this, crashlyticsKit);

        Logger.getInstance().log(TAG, "On create");
        SettingsManager.getInstance().init(this);
        NotificationProvider.getInstance().init(this);
        PushSettings.getInstance().init();
        initDataUpdater();
        // initSdk does not set mInited itself; completion arrives later through mSdkCallback.
        initSdk();

        String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        sLogger.log(TAG, "Device id: " + deviceId);

        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, getString(R.string.flurry_api_key));
        YandexMetrica.activate(getApplicationContext(), getString(R.string.yandex_metrica_api_key));
        YandexMetrica.enableActivityAutoTracking(this);

        AppsFlyerLib.getInstance().setGCMProjectID(getString(R.string.gcm_project_id));
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.apps_flyer_key));
    }

    private void initDataUpdater() {
        DataUpdateDispatcher.getInstance().init(this);
    }

    private void initSdk() {
        sLogger.log(TAG, "Init sdk...");

        QuabemexApiSettings.ApiConfiguration quabemexApiSettings = new QuabemexApiSettings.ApiConfiguration(
                15,
                "QApp",
                28,
                true,
                getString(R.string.gcm_project_id));
        LocationUpdateManager.UpdateConfig locationLocationConfig = new LocationUpdateManager.UpdateConfig(LocationUpdateManager.UpdateConfig.UPDATE_ONCE);

        QuabemexSDK.getInstance().setLogger(sLogger);

        QuabemexSDK.getInstance().init(this,
                quabemexApiSettings,
                locationLocationConfig,
                null,
                null,
                null,
                mSdkCallback);
    }

    /**
     * Notifies application about current available permissions
     */
    public void onPermissionGranted(List<String> permissions) {
        // The permissions list must be non-null, since its size is logged.
        sLogger.log((TAG), "On " + permissions.size() + " permissions granted");

        // Before the SDK callback has run there is no listener, so grants that arrive then are
        // only logged.
        if (mPermissionListener != null) {
            mPermissionListener.onPermitted(permissions);
        }
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Only one listener is kept, and a later call replaces it. A listener set after init has
     * already finished never gets a call, so callers should also check isInited.
     */
    public void setInitListener(InitListener listener) {
        mListener = listener;
    }

    private void onSdkInited() {
        onApplicationInited();
    }

    private void onApplicationInited() {

        mInited = true;

        if (mListener != null) {
            mListener.onInited();
        }
    }

    /**
     * Created as an instance field initializer, so it exists before onCreate passes it to the SDK.
     * Inside onInited, the listeners are put in place before mInited turns true.
     */
    private QuabemexSDK.Callback mSdkCallback = new QuabemexSDK.Callback() {
        @Override
        public void onInited() {
            Logger.getInstance().log(TAG, "On sdk inited");
            mPermissionListener = QuabemexSDK.getInstance().getPermissionAdapter().getAdapterListener();
            mApiListener = new SdkApiListener();
            QuabemexSDK.getInstance().setListener(mApiListener);
            onSdkInited();
        }
    };

    /**
     * Access the global default Tracker
     * @return A tracker configured for use in this Application
     */
    public Tracker getDefaultTracker() {
        // Double-checked locking: the unsynchronized check skips the lock once the tracker exists,
        // and the second check inside the lock stops a thread that was waiting from building
        // another one.
        if (mTracker == null) {
            synchronized (mTrackerLock) {
                if (mTracker == null) {
                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                    mTracker = analytics.newTracker(R.xml.app_tracker);
                }
            }
        }
        return mTracker;
    }

}
