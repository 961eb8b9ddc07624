/*
 * A plain in-memory holder of the auth fields, with getters, setters and two clear helpers.
 * Nothing here loads from storage. Every field starts as null or false until it is set.
 */
package com.quabemex.android.sdk.model;

import com.quabemex.android.sdk.controller.storage.SettingsManager;

/**
 * Sign-in state of the current user. SettingsManager loads it at init and saveAuthSettings
 * persists it; setters only change memory until save() runs. The language id is not persisted.
 */
public class AuthenticationModel {

    private boolean mAuthorized;
    private String mSecret;
    private String mLogin;
    private String mPassword;
    private String mSid;
    private String mLangId;

    public boolean isAuthorized() {
        return mAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        mAuthorized = authorized;
    }

    public String getSecret() {
        return mSecret;
    }

    public void setSecret(String secret) {
        mSecret = secret;
    }

    /**
     * Clears only the secret; the login, password and sid keep their values.
     */
    public void clearSecret() {
        mSecret = null;
    }

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * Clears both credentials together but leaves the secret and the sid untouched.
     */
    public void clearLoginAndPassword() {
        mLogin = null;
        mPassword = null;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    public String getLangId() {
        return mLangId;
    }

    public void setLangId(String langId) {
        mLangId = langId;
    }

    /**
     * Delegates the write to the SettingsManager singleton; no reference to this object is passed
     * to saveAuthSettings.
     */
    public void save() {
        SettingsManager.geInstance().saveAuthSettings();
    }
}
