/*
 * Singleton that owns two SharedPreferences: the app's default preferences for push settings and a
 * private file for advice flags. init(context) must run before any other method, because it opens
 * both and fills AdviceModel with one boolean per AdviceProvider.UseCase, keyed by the use case's
 * toString. loadPushSettings and savePushSettings copy the six push flags between the default
 * preferences and PushSettings, and PushSettings registers its edit listener through this class.
 */
package com.quabemex.questions.controller.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quabemex.questions.controller.event.advice.AdviceModel;
import com.quabemex.questions.controller.event.advice.AdviceProvider;

public class SettingsManager {

    /**
     * Name of the separate preferences file that holds only the advice flags.
     */
    private final String ADVICE_SETTINGS = "com.quabemex.questions.advice.settings";

    private static final SettingsManager INSTANCE = new SettingsManager();

    private SharedPreferences mDefaultPrefs;
    private SharedPreferences mAdvicePrefs;

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        loadAdviceModel(context);
    }

    /**
     * A use case with no stored key loads as false.
     */
    private void loadAdviceModel(Context context) {
        mAdvicePrefs = context.getSharedPreferences(ADVICE_SETTINGS, Context.MODE_PRIVATE);

        for(AdviceProvider.UseCase useCase : AdviceProvider.UseCase.values()) {
            AdviceModel.getInstance().setAdviceState(useCase,
                    mAdvicePrefs.getBoolean(useCase.toString(), false));
        }

        AdviceModel.getInstance().print();
    }

    /**
     * commit writes to disk synchronously and blocks the calling thread until the write finishes.
     */
    public void saveAdviceModel() {
        SharedPreferences.Editor editor = mAdvicePrefs.edit();

        for(AdviceProvider.UseCase useCase : AdviceProvider.UseCase.values()) {
            editor.putBoolean(useCase.toString(), AdviceModel.getInstance().isAdvicePassed(useCase));
        }

        editor.commit();
    }

    /**
     * Only the stored flags are cleared; AdviceModel's in-memory state stays as it is until
     * loadAdviceModel runs again through init.
     */
    public void resetAdviceModel() {
        SharedPreferences.Editor editor = mAdvicePrefs.edit();

        for(AdviceProvider.UseCase useCase : AdviceProvider.UseCase.values()) {
            editor.putBoolean(useCase.toString(), false);
        }

        editor.commit();
    }

    /**
     * mDefaultPrefs is set only in init, so registering before init fails with a null reference.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mDefaultPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mDefaultPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Falls back to true for any missing key, which matches the field defaults in PushSettings.
     */
    public void loadPushSettings() {
        PushSettings settings = PushSettings.getInstance();
        settings.setIsNotifMessageAllowed(mDefaultPrefs.getBoolean(PushSettings.KEY_IS_MESSAGES_NOTIF_ALLOWED, true));
        settings.setIsNotifAnswersAllowed(mDefaultPrefs.getBoolean(PushSettings.KEY_IS_ANSWERS_NOTIF_ALLOWED, true));
        settings.setIsNotifSystemAllowed(mDefaultPrefs.getBoolean(PushSettings.KEY_IS_SYSTEM_NOTIF_ALLOWED, true));
        settings.setIsLightEnabled(mDefaultPrefs.getBoolean(PushSettings.KEY_IS_LIGHT_ENABLED, true));
        settings.setIsVibroEnabled(mDefaultPrefs.getBoolean(PushSettings.KEY_IS_VIBRO_ENABLED, true));
        settings.setIsSoundEnabled(mDefaultPrefs.getBoolean(PushSettings.KEY_IS_SOUND_ENABLED, true));
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background;
     * synchronized makes concurrent saves on this instance run one after another.
     */
    public synchronized void savePushSettings() {
        PushSettings settings = PushSettings.getInstance();
        mDefaultPrefs
                .edit()
                .putBoolean(PushSettings.KEY_IS_MESSAGES_NOTIF_ALLOWED, settings.getIsNotifMessageAllowed())
                .putBoolean(PushSettings.KEY_IS_ANSWERS_NOTIF_ALLOWED, settings.getIsNotifAnswersAllowed())
                .putBoolean(PushSettings.KEY_IS_SYSTEM_NOTIF_ALLOWED, settings.getIsNotifSystemAllowed())
                .putBoolean(PushSettings.KEY_IS_LIGHT_ENABLED, settings.getIsLightEnabled())
                .putBoolean(PushSettings.KEY_IS_SOUND_ENABLED, settings.getIsSoundEnabled())
                .putBoolean(PushSettings.KEY_IS_VIBRO_ENABLED, settings.getIsVibroEnabled())
                .apply();
    }
}
