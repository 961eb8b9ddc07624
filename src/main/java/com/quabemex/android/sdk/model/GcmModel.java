/*
 * Keeps one process-wide record of the push token, instance ID, whether that token is associated,
 * and three Play Services install flags. Callers read and write the fields through getters and
 * setters. The setters only change memory; nothing is handed to SettingsManager until save() is
 * called, so a caller that changes a field must call save() afterwards. The two reset methods each
 * clear one group of fields and then call save() themselves.
 */
package com.quabemex.android.sdk.model;

import android.text.TextUtils;

import com.quabemex.android.sdk.controller.storage.SettingsManager;

public class GcmModel {

    /**
     * Created eagerly when the class loads, so getInstance() never returns null and every caller
     * shares the same fields.
     */
    private static final GcmModel sInstance = new GcmModel();

    private String mToken;
    private String mInstanceId;
    private boolean mPlayServicesCanBeInstalled;
    private boolean mPlayServicesSupportChecked;
    private boolean mPlayServicesInstalled;
    private boolean mTokenIsAssociated;

    public static GcmModel getInstance() {
        return sInstance;
    }

    public boolean isTokenAssociated() {
        return mTokenIsAssociated;
    }

    public void setTokenIsAssociated(boolean isAssociated) {
        mTokenIsAssociated = isAssociated;
    }

    /**
     * True only for a non-null, non-empty token: null or "" both give false, while a token of " "
     * counts as available.
     */
    public boolean isTokenAvailable() {
        return !TextUtils.isEmpty(mToken);
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String newToken) {
        mToken = newToken;
    }

    public boolean isInstanceIdAvailable() {
        return !TextUtils.isEmpty(mInstanceId);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setInstanceId(String instanceId) {
        mInstanceId = instanceId;
    }

    public boolean isPlayServicesCanBeInstalled() {
        return mPlayServicesCanBeInstalled;
    }

    public void setPlayServicesCanBeInstalled(boolean playServicesCanBeInstalled) {
        mPlayServicesCanBeInstalled = playServicesCanBeInstalled;
    }

    public boolean isPlayServicesSupportChecked() {
        return mPlayServicesSupportChecked;
    }

    public void setPlayServicesSupportChecked(boolean playServicesSupportChecked) {
        mPlayServicesSupportChecked = playServicesSupportChecked;
    }

    public boolean isPlayServicesInstalled() {
        return mPlayServicesInstalled;
    }

    public void setPlayServicesInstalled(boolean playServicesInstalled) {
        mPlayServicesInstalled = playServicesInstalled;
    }


    /**
     * Only delegates to SettingsManager.saveGcmModel(); none of the setters above call this, so
     * changes stay in memory until it runs.
     */
    public void save() {
        SettingsManager.geInstance().saveGcmModel();
    }

    /**
     * Clears the three Play Services flags but leaves the token, instance ID and association flag
     * untouched.
     */
    public void resetInstallState() {
        mPlayServicesSupportChecked = false;
        mPlayServicesCanBeInstalled = false;
        mPlayServicesInstalled = false;
        save();
    }

    /**
     * Counterpart of resetInstallState(): clears the token group and keeps the Play Services
     * flags.
     */
    public void resetTokensAndSave() {
        mToken = null;
        mInstanceId = null;
        mTokenIsAssociated = false;
        save();
    }
}
