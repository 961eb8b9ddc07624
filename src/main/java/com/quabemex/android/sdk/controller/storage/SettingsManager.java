/*
 * Persists SDK state in one private SharedPreferences file and restores it into in-memory models:
 * the current user's login data and profile, the GCM model and the vote state. init opens the
 * file, reads the app version code, then loads each group; the other methods read or write
 * mSettings and so need init to have run. Save methods take their data from the singletons and the
 * SDK's current user and write with commit(), which blocks until the write finishes. The profile
 * is stored as Gson JSON, the vote process as an enum name, and the GCM token is tied to the
 * version code it was saved under.
 */
package com.quabemex.android.sdk.controller.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.User;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.vote.VoteManager;
import com.quabemex.android.sdk.dao.vote.VoteState;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.AuthenticationModel;
import com.quabemex.android.sdk.model.GcmModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {

    private static final String SETTINGS_NAME = "com.quabemex.sdk.settings";
    /**
     * Created eagerly when the class loads; geInstance returns it, so every caller shares one
     * mSettings.
     */
    private static final SettingsManager sInstance = new SettingsManager();

    private static final String TAG = "SettingsManager";
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    private SharedPreferences mSettings;

    /**
     * Stays -1 until init; loadGcmModel compares against it and saveGcmModel stores it.
     */
    private int mAppVersion = -1;

    public static SettingsManager geInstance(){
        return sInstance;
    }


    /**
     * Load and store settings into objects
     * @param context application context
     * @param currUser ref to current user
     */
    public void init(Context context, User currUser) {
        // Order matters: the loaders below read mSettings, and loadGcmModel needs mAppVersion
        // already set.
        mSettings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        mAppVersion = getAppVersion(context);
        loadUserSettings(context, currUser);
        loadGcmModel();
        loadVoteState();
    }

    /**
     * gets the application version
     * @param context context
     * @return version code defined in the manifest file
     */
    private static int getAppVersion(Context context) {
        try {
            // Flags 0 requests no extra data; only versionCode is used. A NameNotFoundException is
            // rethrown unchecked, so init fails instead of continuing with -1.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Loads user settings. Works only after {@link #init(Context, User)} called
     * @param context context
     * @param currUser app user instance
     */
    private void loadUserSettings(Context context, User currUser) {
        // Guards the precondition; currUser must also be non-null and carry an authentication
        // model.
        if (mSettings == null) {
            throw new IllegalStateException("Settings must be opened first");
        }
        AuthenticationModel authModel = currUser.getAuthentication().getModel();
        // Missing keys give null strings and false for the authorized flag, so a fresh install
        // loads a logged-out model.
        authModel.setLogin(mSettings.getString(KEYS.USER_LOGIN, null));
        authModel.setPassword(mSettings.getString(KEYS.USER_PASSWORD, null));
        authModel.setSid(mSettings.getString(KEYS.USER_SID, null));
        authModel.setSecret(mSettings.getString(KEYS.USER_SECRET, null));
        authModel.setAuthorized(mSettings.getBoolean(KEYS.USER_AUTHORIZED, false));
        sLogger.log(TAG, "User auth info: " + authModel.getLogin());

        // Restore last profile saved.
        if (mSettings.getString(KEYS.USER_PROFILE, null) != null) {
            // The profile string is read twice; a stored value is turned back into a Profile with
            // Gson, while a missing key leaves the user's current profile untouched.
            sLogger.log(TAG, "Load profile");
            String savedProfile = mSettings.getString(KEYS.USER_PROFILE, null);
            sLogger.log(TAG, "Saved profile: " + savedProfile);
            if (savedProfile != null) {
                currUser.setProfile((new Gson()).fromJson(savedProfile, Profile.class));
            }
        }

        // Restore selected lang on the phone
        String language = context.getResources().getConfiguration().locale.getLanguage();

        // save requested lang (for API)
        if (!language.equalsIgnoreCase("ru") && !language.equalsIgnoreCase("en")) {
            // Only "ru" and "en" pass through (in any case, via equalsIgnoreCase); any other
            // language, such as "de", is sent to the API as "en".
            language = "en";
        }
        sLogger.log(TAG, "LandId: " + language);
        authModel.setLangId(language);
    }

     /**
     * Load saved in settings gcm model
     */
    private void loadGcmModel(){
        GcmModel model = GcmModel.getInstance();
        model.setPlayServicesSupportChecked(mSettings.getBoolean(KEYS.PLAY_SERVICES_SUPPORT_CHECKED, false));
        model.setPlayServicesInstalled(mSettings.getBoolean(KEYS.PLAY_SERVICES_INSTALLED, false));
        model.setPlayServicesCanBeInstalled(mSettings.getBoolean(KEYS.PLAY_SERVICES_CAN_BE_INSTALLED, false));
        model.setTokenIsAssociated(mSettings.getBoolean(KEYS.GCM_REG_ID_REGISTERED_ON_API, false));
        // Defaults are -1 for the version and "" for the token, so a missing token skips the
        // version check below.
        int regVersion = mSettings.getInt(KEYS.GCM_REG_VERSION, -1);
        String regId = mSettings.getString(KEYS.GCM_REG_ID, "");

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        if (!regId.isEmpty() && regVersion != mAppVersion) {
            // Example: a token saved under version 12 with the app now at 13 is cleared in memory.
            // The stored value stays until saveGcmModel writes again, which also records the
            // current version.
            sLogger.log(TAG, "GCM Was Registered from another version, resetAll reg id");
            regId = "";
        }
        model.setToken(regId);
    }


    /**
     * Saves gcm specific parameters
     */
    public void saveGcmModel(){
        sLogger.log(TAG, "save gcm settings...");
        GcmModel model = GcmModel.getInstance();
        // All fields go into one editor so a single commit writes them together.
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(KEYS.PLAY_SERVICES_SUPPORT_CHECKED, model.isPlayServicesSupportChecked());
        editor.putBoolean(KEYS.PLAY_SERVICES_INSTALLED, model.isPlayServicesInstalled());
        editor.putBoolean(KEYS.PLAY_SERVICES_CAN_BE_INSTALLED, model.isPlayServicesCanBeInstalled());
        editor.putBoolean(KEYS.GCM_REG_ID_REGISTERED_ON_API, model.isTokenAssociated());
        editor.putString(KEYS.GCM_REG_ID, model.getToken());
        sLogger.log(TAG, "app version: " + mAppVersion);
        // Stamps the token with the current version so the next loadGcmModel keeps it.
        editor.putInt(KEYS.GCM_REG_VERSION, mAppVersion);
        editor.commit();
    }

    /**
     * Save all user settings. Works only after {@link #init(Context, User)} called
     */
    public synchronized void saveAllUserSettings() {
        if (mSettings == null) {
            throw new IllegalStateException("Settings must be opened first");
        }
        sLogger.log(TAG, "Save all user settings");
        // The called saves are synchronized on the same object; Java locks are re-entrant, so
        // calling them while holding the lock does not block.
        saveAuthSettings();
        saveUserProfile();
    }

    public synchronized void saveAuthSettings() {
        sLogger.log(TAG, "Save auth settings");
        // Writes the SDK's current user, not the User passed to init.
        User currUser = QuabemexSDK.getInstance().getCurrentUser();
        AuthenticationModel authModel = currUser.getAuthentication().getModel();
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(KEYS.USER_LOGIN, authModel.getLogin());
        editor.putString(KEYS.USER_PASSWORD, authModel.getPassword());
        editor.putString(KEYS.USER_SECRET, authModel.getSecret());
        editor.putString(KEYS.USER_SID, authModel.getSid());
        editor.putBoolean(KEYS.USER_AUTHORIZED, authModel.isAuthorized());
        editor.commit();
    }

    /**
     * save user profile to preferences
     */
    public synchronized void saveUserProfile() {
        sLogger.log(TAG, "Save user profile");
        // Save profile.
        SharedPreferences.Editor profEditor = mSettings.edit();
        Profile profile = QuabemexSDK.getInstance().getCurrentUser().getProfile();
        Gson gson = new Gson();
        sLogger.log(TAG, "Profile: " + profile);
        JSONObject serializedProfile = null;
        if (profile != null) {
            try {
                // Gson output is parsed into a JSONObject and back to a string before storing; a
                // parse failure leaves serializedProfile null.
                serializedProfile = new JSONObject(gson.toJson(profile));
                sLogger.log(TAG, "Serialized profile: " + serializedProfile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null profile or a failed conversion removes the key, so the next init leaves whatever
        // profile the user already has.
        if (serializedProfile != null) {
            sLogger.log(TAG, "Save profile");
            profEditor.putString(KEYS.USER_PROFILE, serializedProfile.toString());
        } else {
            sLogger.log(TAG, "Clear profile");
            profEditor.remove(KEYS.USER_PROFILE);
        }
        profEditor.commit();
    }

    /**
     * Load last vote state from preferences
     */
    private void loadVoteState(){
        VoteState state = VoteState.getInstance();
        // A missing key defaults to NOT_VOTED; valueOf throws IllegalArgumentException for a
        // stored name that is not a VoteProcess constant, which makes init fail.
        String   voteState =  mSettings.getString(KEYS.VOTE_STATE, VoteManager.VoteProcess.NOT_VOTED.name());
        state.setCurrentProcess(VoteManager.VoteProcess.valueOf(voteState));
        // Defaults are 0 notifications, -1 points selected, last vote time 0 and app build 0.
        state.setNumberOfNotifications(mSettings.getInt(KEYS.VOTE_NUMBER_OF_NOTIFICATIONS,0));
        state.setUserPointsSelected(mSettings.getInt(KEYS.VOTE_USER_POINTS, -1));
        state.setLastVoteTime(mSettings.getLong(KEYS.VOTE_LAST_VOTE_TIME,0));
        state.setAppVersion(mSettings.getInt(KEYS.VOTE_APP_BUILD, 0));
    }

    /**
     * Store Vote state into preferences
     */
    public synchronized void saveVoteState(){
        SharedPreferences.Editor editor = mSettings.edit();
        VoteState state = VoteState.getInstance();
        // Stored by name so loadVoteState can read it back with valueOf; getCurrentProcess must
        // not return null here.
        editor.putString(KEYS.VOTE_STATE, state.getCurrentProcess().name());
        editor.putInt(KEYS.VOTE_USER_POINTS, state.getUserPointsSelected());
        editor.putInt(KEYS.VOTE_NUMBER_OF_NOTIFICATIONS, state.getNumberOfNotifications());
        editor.putLong(KEYS.VOTE_LAST_VOTE_TIME, state.getLastVoteTime());
        editor.putInt(KEYS.VOTE_APP_BUILD, state.getAppVersion());
        editor.commit();
    }

    /**
     * Generic helpers over the same file; caller keys share a namespace with KEYS, so a key equal
     * to one of them overwrites that setting.
     */
    public synchronized void saveInt(String key, int value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public synchronized void saveString(String key, String value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public synchronized int loadInt(String key) {
        // A missing key returns -1, the same as a stored -1.
        return mSettings.getInt(key, -1);
    }

    public synchronized String loadString(String key) {
        // A missing key returns null.
        return mSettings.getString(key, null);
    }

    public String loadSearchFilter() {
        // Returns "" when no filter was saved.
        return mSettings.getString(KEYS.SEARCH_FILTER, "");
    }

    public void saveSearchFilter(String query) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(KEYS.SEARCH_FILTER, query);
        editor.commit();
    }

    /**
     * Preference keys
     */
    private static class KEYS {
        /**
         * Stored key names; changing one means values saved under the old name are no longer
         * found.
         */
        private static final String USER_LOGIN = "ul";
        private static final String USER_PASSWORD = "pw";
        private static final String USER_SECRET = "sct";
        private static final String USER_SID = "sid";

        private static final String USER_PROFILE = "prf";
        private static final String USER_AUTHORIZED = "aut";

        //GCM stuff
        private static final String GCM_REG_VERSION = "settings.device.gcm.registration.app.version";
        private static final String GCM_REG_ID = "settings.device.gcm.registration.id";
        private static final String PLAY_SERVICES_SUPPORT_CHECKED = "settings.device.play.services.checked";
        private static final String PLAY_SERVICES_INSTALLED = "settings.device.play.services.installed";
        private static final String PLAY_SERVICES_CAN_BE_INSTALLED = "settings.device.play.services.can.be.installed";
        private static final String GCM_REG_ID_REGISTERED_ON_API = "settings.device.gcm.regid.registered.on.api";

        //Vote stuff
        private static final String VOTE_STATE =  "settings.device.vote.state";
        private static final String VOTE_USER_POINTS =  "settings.device.vote.user.points";
        private static final String VOTE_NUMBER_OF_NOTIFICATIONS =  "settings.device.vote.number.of.notifications";
        private static final String VOTE_LAST_VOTE_TIME =  "settings.device.vote.last.vote.time";
        private static final String VOTE_APP_BUILD =  "settings.device.vote.app.build";

        private static final String SEARCH_FILTER = "settings.device.search.filter";
    }


}
