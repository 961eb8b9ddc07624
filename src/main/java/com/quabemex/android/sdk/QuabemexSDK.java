/*
 * Sets up and exposes the SDK's shared services through one eagerly created singleton. init stores
 * a weak application context and applies the API configuration. It then builds one ActionsManager
 * shared by the user, vote and tracker managers, and prepares settings, cookies, Facebook, intent
 * packing and location updates in that order. onInited runs last: it sets the static mInited flag,
 * fires the caller's callback once and may start a notification subscription. getCurrentUser
 * throws until that flag is set, and getWeakContext dereferences mAppContext, which only init
 * assigns, so init must run first.
 */
package com.quabemex.android.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.ActionManagerFactory;
import com.quabemex.android.sdk.controller.api.ApiAdapter;
import com.quabemex.android.sdk.controller.api.ApiListener;
import com.quabemex.android.sdk.controller.api.QuabemexCookieManager;
import com.quabemex.android.sdk.controller.api.utils.QuabemexApiSettings;
import com.quabemex.android.sdk.controller.location.LocationUpdateManager;
import com.quabemex.android.sdk.controller.storage.SettingsManager;
import com.quabemex.android.sdk.dao.User;
import com.quabemex.android.sdk.dao.QuabemexUser;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.security.TrackerManager;
import com.quabemex.android.sdk.dao.security.QuabemexTrackerManager;
import com.quabemex.android.sdk.dao.vote.VoteManager;
import com.quabemex.android.sdk.dao.vote.QuabemexVoteManager;
import com.quabemex.android.sdk.integrate.DefaultLogger;
import com.quabemex.android.sdk.integrate.PermissionAdapter;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.AuthenticationModel;
import com.quabemex.android.sdk.model.GcmModel;
import com.quabemex.android.sdk.model.UiSettings;
import com.quabemex.android.sdk.model.VoteSettings;

import java.lang.ref.WeakReference;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Main entry point to the SDK.
 */
public class QuabemexSDK {

    /**
     * Used as the log tag for every logger call made from this class.
     */
    private static final String TAG = "QuabemexSDK";

    /**
     * Static state shared across the singleton: mUser and mCallback are assigned by init, mInited
     * stays false until onInited runs, and onInited clears mCallback after calling it.
     */
    private static QuabemexUser mUser;
    private static boolean mInited;
    private static Callback mCallback;
    private static final QuabemexSDK sInstance;
    private static Version mVersion;

    /**
     * Null until init creates it, so callers must not use it before init.
     */
    private static CallbackManager sFacebookCallbackManager;

    static {
        mInited = false;
        sInstance = new QuabemexSDK();
        mVersion = new Version();
    }

    /**
     * Held weakly so the singleton does not keep the Application alive; get() can return null,
     * which callers here check before use.
     */
    private WeakReference<Context> mAppContext;
    private QuabemexVoteManager mVoteManager;
    private TrackerManager mTrackerManager;
    private UiSettings mUiSettings;
    private QuabemexLogger mLogger;
    private IntentPacker mIntentPacker;
    private PermissionAdapter mPermissionAdapter;

    public static QuabemexSDK getInstance() {
        return sInstance;
    }

    public void init(Application application, QuabemexApiSettings.ApiConfiguration apiConfig, LocationUpdateManager.UpdateConfig locationConfig, CookieStore store, VoteSettings voteSettings, UiSettings uiSettings, final Callback callback) {

        mAppContext = new WeakReference<Context>(application);
        mCallback = callback;

        // A logger passed to setLogger before init is overwritten here, so custom loggers must be
        // set after init.
        mLogger = new DefaultLogger(); //SetLogger replaces logger if it is availiable
        mPermissionAdapter = buildPermissionAdapter();

        // Applied before any manager is built so that later API calls see this configuration.
        QuabemexApiSettings.setConfiguration(apiConfig);

        // This single manager is passed to the user, vote and tracker managers, so they all share
        // one action pipeline.
        ActionsManager defManager = ActionManagerFactory.getManager();

        mUser = new QuabemexUser(defManager);

        // The user must exist before this call because settings are initialised with it.
        SettingsManager settings = SettingsManager.geInstance();
        settings.init(application, mUser);

        // getWeakContext is usable here only because mAppContext was assigned a few steps earlier;
        // cookies from any host are accepted.
        QuabemexCookieManager.create(store, CookiePolicy.ACCEPT_ALL, getWeakContext());

        mVoteManager = new QuabemexVoteManager(defManager, voteSettings);
        mTrackerManager = new QuabemexTrackerManager(defManager);
        mUiSettings = uiSettings;

        // Facebook must be initialised before its callback manager is created on the next line.
        FacebookSdk.sdkInitialize(application);
        sFacebookCallbackManager = CallbackManager.Factory.create();
        mIntentPacker = new GsonIntentPacker();
        // When the short init overload passes a null location config, initLocationManager falls
        // back to the default configuration.
        initLocationManager(application, locationConfig);

        onInited();
    }

    /**
     * Registers the location permission group with both location permissions; when that group is
     * granted, the listener restarts location updates, unless the application context has already
     * been collected.
     */
    private PermissionAdapter buildPermissionAdapter() {

        List<String> groups = new ArrayList<>();
        List<String> permissions = new ArrayList<>();

        groups.add(Manifest.permission_group.LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        PermissionAdapter adapter = new PermissionAdapter(groups, permissions);

        adapter.setGroupListener(Manifest.permission_group.LOCATION, new PermissionAdapter.Listener() {
            @Override
            public void onPermitted(List<String> permissions) {
                if (mAppContext.get() != null) {
                    getLogger().log(TAG, "On new permissions for location group");
                    getLogger().log(TAG, "Restart location updater");
                    LocationUpdateManager.getInstance().onPermissionUpdate(mAppContext.get(), permissions);
                }
            }
        });

        return adapter;
    }

    private void initLocationManager(Context context, LocationUpdateManager.UpdateConfig userConfig) {

        LocationUpdateManager locationUpdater = LocationUpdateManager.getInstance();

        // A null config is replaced by the default one, so the updater always receives a
        // configuration.
        if(userConfig == null){
            userConfig = getDefLocationConfig();
        }

        locationUpdater.init(context, userConfig);
        locationUpdater.addLocationChangeCallback(mLocationChangeCallback);
    }

    // Held here: the manager keeps its callbacks only weakly.
    private final LocationUpdateManager.LocationChangeCallback mLocationChangeCallback = new LocationUpdateManager.LocationChangeCallback() {
        @Override
        public void onChanged(Location location) {
            // Logs longitude before latitude, then hands the fix to the API settings so later
            // requests carry it.
            mLogger.log(TAG, "On location changed: " + location.getLongitude() + "x" + location.getLatitude());
            QuabemexApiSettings.getInstance().setLocationToSend(location);
        }
    };

    public static CallbackManager getFacebookCallbackManager() {
        return sFacebookCallbackManager;
    }

    /**
     * Passes null for the location config, cookie store and vote settings; the null location
     * config becomes the default configuration.
     */
    public void init(Application application, QuabemexApiSettings.ApiConfiguration configuration, UiSettings uiSettings, final Callback callback) {
        init(application, configuration, null, null, null, uiSettings, callback);
    }

    public Version getVersion() {
        return mVersion;
    }

    public void setListener(ApiListener listener) {
        ApiAdapter.getInstance().setInternalEventsListener(listener);
    }

    public ApiListener getListener() {
        return ApiAdapter.getInstance().getExternalClientListener();
    }

    public static class Version {

        private String name = "QuabemexSDK";
        private int minor = 0;
        private int major = 1;

        public String getName() {
            return name;
        }

        public int getMinor() {
            return minor;
        }

        public int getMajor() {
            return major;
        }

        /**
         * With the values here this gives "QuabemexSDK v.1.0".
         */
        public String getPrint() {
            return name + " v." + major + "." + minor;
        }
    }

    /**
     * Called at most once per init, because onInited clears the stored callback after calling it.
     */
    public interface Callback {

        void onInited();
    }

    private LocationUpdateManager.UpdateConfig getDefLocationConfig() {

        // Default is a single update from the location service at the most accurate priority.
        return new LocationUpdateManager.UpdateConfig(LocationUpdateManager.UpdateConfig.UPDATE_ONCE, 2000.0F,
                LocationUpdateManager.UpdateConfig.SOURCE_LOCATION_SERVICE,
                LocationUpdateManager.UpdateConfig.ACCURACY_PRIORITY_MOST_ACCURATE);
    }

    /**
     * Subscribes only when the user is authorised, a GCM token exists and that token is not yet
     * associated; otherwise it does nothing.
     */
    private void tryToSubscribeToAllNotifications() {

        AuthenticationModel authModel = mUser.getAuthentication().getModel();
        GcmModel gcmModel = GcmModel.getInstance();

        if (authModel.isAuthorized() && gcmModel.isTokenAvailable() && !gcmModel.isTokenAssociated()) {
            mLogger.log(TAG, "Trying to subscribe to all notifications");
            mUser.getGcmManager().subscribeToAll(mSubscribeCallback);
        }
    }

    /**
     * Both outcomes are only logged; a failure is not retried here.
     */
    private BaseCallbacks.SuccessCallback mSubscribeCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String extra) {
            mLogger.log(TAG, "All subscriptions were done while SDK initializing.");
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            mLogger.log(TAG, "Error while trying to subscribe to all notifications");

        }
    };

    public boolean isInited() {
        return mInited;
    }

    /**
     * Runs at the end of init. It logs whether the user is authorised, printing placeholders
     * instead of session values, then sets mInited before calling the callback so the callback can
     * call getCurrentUser. The subscription attempt runs only when a callback was supplied.
     */
    private void onInited() {

        AuthenticationModel authModel = mUser.getAuthentication().getModel();

        mLogger.log(TAG, "On SDK inited");
        mLogger.log(TAG, "User authorized: " + authModel.isAuthorized());

        if (mUser.getAuthentication().getModel().isAuthorized()) {
            mLogger.log(TAG, "Sid: <hidden>");
            mLogger.log(TAG, "Secret: <hidden>");
            mLogger.log(TAG, "Profile: " + mUser.getProfile());
        }

        mInited = true;

        if (mCallback != null) {
            mCallback.onInited();
            mCallback = null;
            tryToSubscribeToAllNotifications();
        }
    }

    /**
     * Returns the app's versionCode, or 0 if the context is gone or the package is not found.
     * Because it goes through getWeakContext, it relies on init having run.
     */
    public static int getAppBuild() {
        int build = 0;
        final Context context = QuabemexSDK.getInstance().getWeakContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
                build = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return build;
    }

    public User getCurrentUser() {

        // Throws IllegalArgumentException until onInited has set mInited.
        if (!mInited) {
            throw new IllegalArgumentException("You must init SDK before get the current user");
        }

        return mUser;
    }

    public VoteManager getVoteManager() {
        return mVoteManager;
    }

    public TrackerManager getTrackerManager() {
        return mTrackerManager;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public QuabemexLogger getLogger() {
        return mLogger;
    }

    public void setLogger(QuabemexLogger logger) {
        // A null logger is ignored, so mLogger stays non-null after init.
        if (logger != null) {
            mLogger = logger;
        }
    }

    /**
     * Can return null once the application has been collected.
     */
    public Context getWeakContext() {
        return mAppContext.get();
    }

    public IntentPacker getIntentPacker() {
        return mIntentPacker;
    }

    /**
     * Lets objects travel through Intent extras: putToIntent stores under a key and getFromIntent
     * reads back a typed value or null.
     */
    public interface IntentPacker {

        void putToIntent(Intent intent, String key, Object object);

        @Nullable
        <T> T getFromIntent(Intent intent, String key, Class<T > clazz);
    }

    public PermissionAdapter getPermissionAdapter() {
        return mPermissionAdapter;
    }

    /**
     * Stores two extras per key: the runtime class name under the key plus "_extras.class", and
     * the Gson JSON under the key itself. For example, key "vote" uses "vote_extras.class" and
     * "vote".
     */
    private static class GsonIntentPacker implements IntentPacker {

        private static final String EXTRAS_CLASS = "_extras.class";
        private final Gson mGson = new Gson();

        @Override
        public void putToIntent(Intent intent, String key, Object object) {
            // The object must be non-null, since its runtime class name is read here.
            intent.putExtra(getClassKey(key), object.getClass().getName());
            intent.putExtra(key, getGsonContext().toJson(object));
        }

        @Nullable
        @Override
        @SuppressWarnings("unchecked")
        public <T> T getFromIntent(Intent intent, final String key, Class<T> clazz) {

            // Returns null when no class-name extra exists or the class cannot be loaded; the load
            // failure is only printed.
            T object = null;
            Class objectClass;

            try {
                String className = intent.getStringExtra(getClassKey(key));
                objectClass = className != null ? Class.forName(className) : null;
                if (objectClass != null) {
                    String jsonString = intent.getStringExtra(key);
                    // Decodes into the stored runtime class rather than clazz, so a subclass comes
                    // back with its own type.
                    object = (T) getGsonContext().fromJson(jsonString, objectClass);
                    // If the decoded object is not an instance of the requested class, a
                    // ClassCastException is thrown instead of returning a wrongly typed value.
                    if (!clazz.isInstance(object)) {
                        throw new ClassCastException("The object with key " + key + " is instance of " + object.getClass());
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return object;
        }

        private String getClassKey(String key) {
            return key + EXTRAS_CLASS;
        }

        private Gson getGsonContext() {
            return mGson;
        }
    }
}
