/*
 * Stand-in for com.facebook.login.LoginManager (Facebook Android SDK, not rebuilt here). There is no login
 * screen: logInWithReadPermissions hands a login result (RESULT_OK) to the CallbackManager last given to
 * registerCallback, on the main thread, as the login activity's result would arrive; the callback
 * registered there then gets a token made on this machine (a random UUID, a numeric user id kept for
 * the process, an expiry 60 days on) with all the permissions asked for.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Logs the user in and out of Facebook.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private final String mUserId = String.valueOf(100000000000000L + new Random().nextInt(Integer.MAX_VALUE));
    private CallbackManagerImpl mCallbackManager;
    private Set<String> mPendingPermissions = new HashSet<>();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        mCallbackManager = (CallbackManagerImpl) callbackManager;
        mCallbackManager.registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        mPendingPermissions = new HashSet<>(permissions);
        final CallbackManagerImpl callbackManager = mCallbackManager;
        if (callbackManager != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callbackManager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
                }
            });
        }
    }

    /** The stand-in Graph never answers with an error, so there is nothing to resolve. */
    public void resolveError(Activity activity, GraphResponse response) {
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        Set<String> permissions = new HashSet<>(mPendingPermissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            permissions.addAll(current.getPermissions());
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), mUserId, permissions,
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(mPendingPermissions));
        return true;
    }
}
