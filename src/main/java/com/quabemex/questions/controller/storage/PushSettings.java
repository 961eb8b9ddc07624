/*
 * Process-wide singleton that keeps notification preferences in memory: three category toggles
 * plus light, sound and vibration, all defaulting to true. Reading and writing go through
 * SettingsManager, which uses the key strings defined here against the default shared preferences.
 * Between startEdit and stopEdit, a listener copies each changed preference into the matching
 * field, so the fields follow the settings screen live. The keys come from string resources during
 * static initialisation, so QuestionsApplication's instance must exist before this class is first
 * touched.
 */
package com.quabemex.questions.controller.storage;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;

import java.util.HashSet;
import java.util.Set;

public class PushSettings {

    /**
     * These same strings are the keys SettingsManager reads and writes, so changing a resource
     * value orphans values already stored under the old key.
     */
    public final static String KEY_IS_MESSAGES_NOTIF_ALLOWED = QuestionsApplication.getInstance().getString(R.string.preference_type_messages_key);
    public final static String KEY_IS_ANSWERS_NOTIF_ALLOWED = QuestionsApplication.getInstance().getString(R.string.preference_type_answers_key);
    public final static String KEY_IS_SYSTEM_NOTIF_ALLOWED = QuestionsApplication.getInstance().getString(R.string.preference_type_system_key);

    public final static String KEY_IS_LIGHT_ENABLED = QuestionsApplication.getInstance().getString(R.string.preference_light_key);
    public final static String KEY_IS_SOUND_ENABLED = QuestionsApplication.getInstance().getString(R.string.preference_sound_key);
    public final static String KEY_IS_VIBRO_ENABLED = QuestionsApplication.getInstance().getString(R.string.preference_vibro_key);

    /**
     * Lets the listener drop any preference key that is not one of the six handled here.
     */
    private final Set<String> mAvailableKeys = new HashSet<>();

    /**
     * Static fields initialise in textual order, so the key constants above are already set when
     * this constructor adds them to mAvailableKeys; moving this line above them would add nulls
     * instead.
     */
    private final static PushSettings  sInstanse = new PushSettings();

    /**
     * The true defaults match the fallback passed to getBoolean in the listener and in
     * SettingsManager.loadPushSettings.
     */
    private boolean mIsNotifMessageAllowed = true;
    private boolean mIsNotifAnswersAllowed = true;
    private boolean mIsNotifSystemAllowed = true;

    private boolean mIsLightEnabled = true;
    private boolean mIsSoundEnabled = true;
    private boolean mIsVibroEnabled = true;

    private boolean mIsNotDisturbTimeActivated;
    private int mNotDisturbFromHour;
    private int mNotDisturbFromMinutes;
    private int mNotDisturbToHour;
    private int mNotDisturbToMinutes;

    private PushSettings() {
        mAvailableKeys.add(KEY_IS_MESSAGES_NOTIF_ALLOWED);
        mAvailableKeys.add(KEY_IS_ANSWERS_NOTIF_ALLOWED);
        mAvailableKeys.add(KEY_IS_SYSTEM_NOTIF_ALLOWED);

        mAvailableKeys.add(KEY_IS_LIGHT_ENABLED);
        mAvailableKeys.add(KEY_IS_SOUND_ENABLED);
        mAvailableKeys.add(KEY_IS_VIBRO_ENABLED);
    }

    public static PushSettings getInstance(){
        return sInstanse;
    }

    /**
     * Needs SettingsManager.init(context) to have run first, since loading reads its default
     * preferences.
     */
    public void init() {
        SettingsManager.getInstance().loadPushSettings();
    }

    /**
     * Must be paired with stopEdit, otherwise the listener keeps overwriting fields on every later
     * preference change.
     */
    public void startEdit() {
        SettingsManager.getInstance().registerListener(mPreferencesListener);
    }

    public void stopEdit() {
        SettingsManager.getInstance().unregisterListener(mPreferencesListener);
    }

    /**
     * Writes the current field values back through SettingsManager.savePushSettings.
     */
    public void save() {
        SettingsManager.getInstance().savePushSettings();
    }

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
     * unreferenced listener could be collected and stop receiving changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPreferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener(){

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // If a key is removed, getBoolean falls back to true, matching the field defaults.
            if (mAvailableKeys.contains(key)) {
                if (KEY_IS_MESSAGES_NOTIF_ALLOWED.equals(key)) {
                    setIsNotifMessageAllowed(sharedPreferences.getBoolean(key, true));
                } else if(KEY_IS_ANSWERS_NOTIF_ALLOWED.equals(key)) {
                    setIsNotifAnswersAllowed(sharedPreferences.getBoolean(key, true));
                } else if(KEY_IS_SYSTEM_NOTIF_ALLOWED.equals(key)) {
                    setIsNotifSystemAllowed(sharedPreferences.getBoolean(key, true));
                } else if(KEY_IS_LIGHT_ENABLED.equals(key)) {
                    setIsLightEnabled(sharedPreferences.getBoolean(key, true));
                } else if(KEY_IS_SOUND_ENABLED.equals(key)) {
                    setIsSoundEnabled(sharedPreferences.getBoolean(key, true));
                } else if(KEY_IS_VIBRO_ENABLED.equals(key)) {
                    setIsVibroEnabled(sharedPreferences.getBoolean(key, true));
                }
            }
        }
    };

    public void setIsNotifMessageAllowed(boolean isAllowed) {
        mIsNotifMessageAllowed = isAllowed;
    }

    public boolean getIsNotifMessageAllowed() {
        return mIsNotifMessageAllowed;
    }

    public void setIsNotifAnswersAllowed(boolean isAllowed) {
        mIsNotifAnswersAllowed = isAllowed;
    }

    public boolean getIsNotifAnswersAllowed() {
        return mIsNotifAnswersAllowed;
    }

    public void setIsNotifSystemAllowed(boolean isAllowed) {
        mIsNotifSystemAllowed = isAllowed;
    }

    public boolean getIsNotifSystemAllowed() {
        return mIsNotifSystemAllowed;
    }

    public void setIsVibroEnabled(boolean isAllowed) {
        mIsVibroEnabled = isAllowed;
    }

    public boolean getIsVibroEnabled() {
        return mIsVibroEnabled;
    }

    public void setIsLightEnabled(boolean isAllowed) {
        mIsLightEnabled = isAllowed;
    }

    public boolean getIsLightEnabled() {
        return mIsLightEnabled;
    }

    public void setIsSoundEnabled(boolean isAllowed) {
        mIsSoundEnabled = isAllowed;
    }

    public boolean getIsSoundEnabled() {
        return mIsSoundEnabled;
    }

    /**
     * In 24-hour mode 7:05 gives "07:05". Otherwise hour 0 maps to 12 am, 12 stays 12 pm, and 13
     * becomes 1, so 13:05 gives "01:05 pm" and 0:30 gives "12:30 am".
     */
    private String getTimeText(int hourOfDay, int minute) {
        String timeText;
        if (DateFormat.is24HourFormat(QuestionsApplication.getInstance())) {
            timeText = String.format("%02d:%02d", hourOfDay, minute);
        } else {
            String time;
            if (hourOfDay >= 12) {
                time = "pm";
                if (hourOfDay > 12) {
                    hourOfDay = hourOfDay - 12;
                }
            } else {
                time = "am";
                if (hourOfDay == 0) {
                    hourOfDay = 12;
                }
            }
            timeText = String.format("%02d:%02d %s", hourOfDay, minute, time);
        }

        return timeText;
    }
}
