package com.quabemex.android.sdk.controller.api;

import android.content.Context;

import com.quabemex.android.sdk.QuabemexSDK;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;

/**
 * Process-wide cookie handling for the API: a java.net.CookieManager installed as the default
 * CookieHandler, so cookies the server sets are sent back on later requests. A null store means
 * the default in-memory store.
 */
public class QuabemexCookieManager extends CookieManager {

    private static final String TAG = QuabemexCookieManager.class.getSimpleName();

    private static QuabemexCookieManager sInstance;

    private QuabemexCookieManager(CookieStore store, CookiePolicy policy) {
        super(store, policy);
    }

    /**
     * Creates the manager and installs it with CookieHandler.setDefault.
     */
    public static synchronized QuabemexCookieManager create(CookieStore store, CookiePolicy policy, Context context) {
        sInstance = new QuabemexCookieManager(store, policy);
        CookieHandler.setDefault(sInstance);
        return sInstance;
    }

    public static QuabemexCookieManager getInstance() {
        return sInstance;
    }

    /**
     * Returns the first stored cookie with this name, or null.
     */
    public HttpCookie getCookie(String name) {
        for (HttpCookie cookie : getCookieStore().getCookies()) {
            if (cookie.getName().equals(name)) {
                return cookie;
            }
        }
        return null;
    }

    /**
     * Logs the stored cookies' names and domains (values are not logged).
     */
    public void printCookies() {
        for (HttpCookie cookie : getCookieStore().getCookies()) {
            QuabemexSDK.getInstance().getLogger().log(TAG, "Cookie: " + cookie.getName() + "; " + cookie.getDomain() + cookie.getPath());
        }
    }
}
