/*
 * Stand-in for com.vk.sdk.VKSdk (VK Android SDK, not rebuilt here). There is no login screen: authorize()
 * makes a token on this machine (a random UUID, a numeric user id kept for the process, a day's
 * lifetime) and hands it to the listener's onReceiveNewToken on the main thread, as the real SDK does
 * once its login activity returns. The token is kept in memory only.
 */
package com.vk.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.UUID;

/**
 * VK SDK entry point.
 */
public class VKSdk {
    private static final String sUserId = String.valueOf(1 + new Random().nextInt(Integer.MAX_VALUE - 1));
    private static VKSdk sInstance;

    private final VKSdkListener mListener;
    private VKAccessToken mAccessToken;

    private VKSdk(VKSdkListener listener) {
        mListener = listener;
    }

    public static void initialize(VKSdkListener listener, String appId) {
        sInstance = new VKSdk(listener);
    }

    public static VKSdk instance() {
        return sInstance;
    }

    public static boolean isLoggedIn() {
        return sInstance != null && sInstance.mAccessToken != null;
    }

    public static void authorize(String... scope) {
        final VKSdk sdk = sInstance;
        final VKAccessToken token = new VKAccessToken();
        token.accessToken = UUID.randomUUID().toString();
        token.userId = sUserId;
        token.expiresIn = 86400;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdk.mAccessToken = token;
                sdk.mListener.onReceiveNewToken(token);
            }
        });
    }

    public static void logout() {
        sInstance.mAccessToken = null;
    }
}
