/*
 * Clears every cookie in the SDK's shared cookie store as a queued action. doAction fetches the
 * store from QuabemexCookieManager, logs its cookies, calls removeAll, then logs again, so the log
 * shows the store before and after clearing. Success is recorded only when a store was obtained.
 * The action takes no input and yields no result data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.QuabemexCookieManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.net.CookieStore;
import java.net.HttpCookie;

/**
 * Delete all cookies
 */
public class BrokeCookiesAction extends BaseAction {
    private static final String TAG = BrokeCookiesAction.class.getSimpleName();
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();


    /**
     * Stays false when the cookie store is null, so callers see a failed action with no result
     * data.
     */
    private boolean mSuccess = false;


    public BrokeCookiesAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    @Override
    protected void doAction() {
        sLog.log(TAG, "Load cookie store...");
        CookieStore coockieStore = QuabemexCookieManager.getInstance().getCookieStore();

        if (coockieStore == null) {
            sLog.log(TAG, "Cookie store unavailable");
        } else {

            printCookies(coockieStore);

            sLog.log(TAG, "Clear and print again:");

            // Printing before and after removeAll lets the log confirm that the store is empty
            // afterwards.
            coockieStore.removeAll();

            printCookies(coockieStore);

            mSuccess = true;
        }
    }

    /**
     * Logs each cookie's name, path and domain. An empty store logs one notice, and the loop then
     * runs zero times.
     */
    private void printCookies(CookieStore coockieStore) {

        if(coockieStore.getCookies() == null || coockieStore.getCookies().isEmpty()) {
            sLog.log(TAG, "Cookie store is empty");
        }

        // Cookie values are not logged
        for(HttpCookie it : coockieStore.getCookies()) {
            sLog.log(TAG, "Stored cookie: " + it.getName() + "; " + it.getPath() + it.getDomain());
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return null;
    }

    @Override
    public ActionData getResultData() {
        return null;
    }
}
