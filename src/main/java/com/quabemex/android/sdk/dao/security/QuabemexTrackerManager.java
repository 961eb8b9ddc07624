/*
 * Refreshes a tracker cookie by sending the user through a confirmation page in a WebView, then
 * copies the resulting cookies into the SDK's own HTTP cookie store. updateTrackerWith first
 * places a version cookie in the WebView jar, then loads the page with language, current tracker
 * and user id as query parameters. TrackerConfirmClient watches each navigation; on a success URL
 * from the confirmation host it reads the tracker and imports cookies, then notifies the listener.
 * getBlockInfo instead asks the ActionsManager for block details through a generic data adapter.
 */
package com.quabemex.android.sdk.dao.security;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.ActionsProviderImpl;
import com.quabemex.android.sdk.controller.api.QuabemexCookieManager;
import com.quabemex.android.sdk.controller.api.utils.QuabemexApiSettings;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.TrackerCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.GenericDataAdapter;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.util.LocaleUtil;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class QuabemexTrackerManager extends ActionsProviderImpl implements TrackerManager {

    /**
     * The host of this page sets the cookie domain, and it is the only host, together with its
     * subdomains, whose success URLs are accepted.
     */
    private static final String CONFIRM_PAGE = "http://captcha.example/captcha_v2.phtml?force_web=1";

    private static final String TAG = QuabemexTrackerManager.class.getSimpleName();

    /**
     * This is the one cookie let through from the WebView even when the SDK store already holds a
     * cookie of the same name.
     */
    private static final String COOKIE_NAME_TRACKER = "mmbTracker";
    private static final String COOKIE_NAME_SID = "mmbsid";
    private static final String COOKIE_NAME_VERSION = "mmbApiVersion";

    private static final String QUERY_PARAM_LANG_ID = "lang_id";
    private static final String QUERY_PARAM_TRACKER = "tracker";
    private static final String QUERY_PARAM_ANKETA_ID = "anketa_id";

    /**
     * The logger is fetched once, at class load, so the SDK instance must exist before this class
     * is first used.
     */
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    /**
     * Maps getBlockInfo callbacks to link codes and delivers the action result as a
     * TrackerBlockInfo.
     */
    private GenericDataAdapter<TrackerBlockInfo> mInfoGenericAdapter = new GenericDataAdapter<>();

    public QuabemexTrackerManager(ActionsManager manager) {
        super(manager);
    }

    @Override
    public void updateTrackerWith(Context ctx, WebView webView, TrackerCallbacks.UpdateListener listener) {
        sLog.log(TAG, "Update tracker request with " + webView + " for " + listener);

        // The cookies must be in place before loadUrl; otherwise the first page request goes out
        // without the version cookie.
        prepareWebViewCookies(ctx);

        TrackerConfirmClient client = new TrackerConfirmClient(listener);
        // The client is installed before loading, so the very first navigation is already
        // observed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        webView.loadUrl(buildPageUrl());
    }

    @Override
    public int getBlockInfo(BaseCallbacks.GenericDataCallback<TrackerBlockInfo> callback) {
        sLog.log(TAG, "Info block request for " + callback);

        String action = "com.quabemex.sdk.actions.user.get.credentials";
        // No payload is sent with this action; the adapter delivers the result to the callback
        // matched by the returned link.
        int linkCode = getActionsManager().doAction(action, null, mInfoGenericAdapter.getActionCallback(callback));
        return mInfoGenericAdapter.link(callback, linkCode);
    }

    public void prepareWebViewCookies(Context ctx) {
        sLog.log(TAG, "Prepare cookies for WebView");

        // Version specific
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop, CookieSyncManager must be created before CookieManager is used, and
            // synced afterwards.
            CookieSyncManager.createInstance(ctx);
        }

        Uri uri = Uri.parse(CONFIRM_PAGE);
        String domain = '.' + uri.getHost(); // Should start with dot for global cookies
        String cookieString = COOKIE_NAME_VERSION + "=" + buildVersionCookie() + "; domain=" + domain;
        sLog.log(TAG, "Set cookie: " + cookieString);
        CookieManager manager = CookieManager.getInstance();
        // The domain string, not a full URL, is passed as the cookie's URL argument.
        manager.setCookie(domain, cookieString);

        // Version specific
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Flushing or syncing writes the cookie to storage so the WebView can send it with the
            // page request.
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

        printWebViewCookies(CONFIRM_PAGE);
    }

    @Nullable
    private String getTrackerValue() {
        // Reads from the SDK's own cookie store, not the WebView jar; the result is null when no
        // tracker cookie is stored.
        HttpCookie trCookie = QuabemexCookieManager.getInstance().getCookie(COOKIE_NAME_TRACKER);
        String result;
        if (trCookie == null) {
            sLog.log(TAG, "There is no current tracker value");
            result = null;
        } else {
            result = trCookie.getValue();
            sLog.log(TAG, "Current tracker value: " + result);
        }
        return result;
    }

    private String buildPageUrl() {
        Uri.Builder builder = Uri.parse(CONFIRM_PAGE).buildUpon();
        // The language code is always added, while the tracker and user id are added only when
        // present; with no profile, only lang_id and, if set, tracker appear.
        builder.appendQueryParameter(QUERY_PARAM_LANG_ID, LocaleUtil.getLanguageCode());

        // add tracker
        String tracker = getTrackerValue();
        if (!TextUtils.isEmpty(tracker)) {
            builder.appendQueryParameter(QUERY_PARAM_TRACKER, tracker);
        }
        // add anketaId
        if (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null) {
            int anketaId = QuabemexSDK.getInstance().getCurrentUser().getProfile().getId();
            if (anketaId > 0) {
                builder.appendQueryParameter(QUERY_PARAM_ANKETA_ID, String.valueOf(anketaId));
            }
        }
        return builder.build().toString();
    }

    private String buildVersionCookie() {
        // Joins a fixed 5 with the platform id, app version and brand id using dots; platform 2,
        // version 100 and brand 1 give 5.2.100.1.
        String version = "5." + QuabemexApiSettings.getInstance().getPlatformId()
                + "." + QuabemexApiSettings.getInstance().getAppVersion()
                + "." + QuabemexApiSettings.getInstance().getBrandId();
        return version;
    }

    private void printWebViewCookies(String url) {
        sLog.log(TAG, "-------- Print WebView Cookies: ");
        sLog.log(TAG, "");

        // printing info about cookies
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            sLog.log(TAG, "-------- There is no cookies ");
        } else {
            // Splits on "; ", the separator between cookie pairs, and logs only the names, never
            // the values; entries without "=" are skipped.
            String[] array = cookies.split("; ");
            sLog.log(TAG, "There is a " + array.length + " cookies in a WebView jar!");
            for (int i = 0; i < array.length; i ++) {
                String[] pair = array[i].split("=");
                if (pair.length > 1) {
                    String key = pair[0];
                    sLog.log(TAG, "Cookie: " + key);
                }
            }
            sLog.log(TAG, "-------- Complete");
        }
    }

    private void readTracker(String url) {
        String allCookies = CookieManager.getInstance().getCookie(url);
        sLog.log(TAG, "Save tracker from cookies");
        printWebViewCookies(url);

        // The value runs from after "mmbTracker=" to the next ";" or to the end of the string, so
        // "a=1; mmbTracker=xyz; b=2" gives xyz. The parsed value is only logged; the stored
        // tracker changes through the cookie import.
        if (allCookies != null && allCookies.indexOf(COOKIE_NAME_TRACKER + "=") >= 0) {
            // have tracker, save
            int startPos = allCookies.indexOf(COOKIE_NAME_TRACKER + "=");
            int endPos = allCookies.indexOf(";", startPos);
            if (endPos < 0) {
                // tracker is the last cookie in the string
                endPos = allCookies.length();
            }
            String newTrackerValue = allCookies.substring(startPos + (COOKIE_NAME_TRACKER + "=").length(), endPos);
            sLog.log(TAG, "Save tracker value: '" + newTrackerValue + "'");

            // Import cookies to API client
            importCookiesFromWebView(url);

        } else {
            sLog.log(TAG, "There is no tracker in WebView cookies jar");
        }
    }

    private void importCookiesFromWebView(String from) {
        sLog.log(TAG, "-------- Start cookies import from WebView: " + from);
        sLog.log(TAG, ""); // Print empty string to log

        // Ignore cookies with this names for import
        List<String> blackList = new ArrayList<>();
        for (HttpCookie cookie : QuabemexCookieManager.getInstance().getCookieStore().getCookies()) {
            if (!COOKIE_NAME_TRACKER.equals(cookie.getName())) {
                blackList.add(cookie.getName());
            }
        }

        String cookies = CookieManager.getInstance().getCookie(from);
        Uri.Builder uriBuilder = new Uri.Builder();
        // Imported cookies are attached to the API host URI, built from the configured protocol
        // and host, not to the confirmation page's host.
        uriBuilder
                .scheme(QuabemexApiSettings.getInstance().getProtocol())
                .authority(QuabemexApiSettings.getInstance().getApiHostValue());

        URI uri = URI.create(uriBuilder.toString());
        if (cookies != null) {
            String[] array = cookies.split("; ");
            sLog.log(TAG, "There is a " + array.length + " cookies in a WebView jar!");
            sLog.log(TAG, "---");
            for (int i = 0; i < array.length; i ++) {
                // The limit of 2 keeps any "=" inside the value, so "k=a=b" yields name k and
                // value a=b.
                String[] pair = array[i].split("=", 2);
                if (pair.length > 1) {
                    String key = pair[0];
                    sLog.log(TAG, "Cookie: " + key);

                    // Checking if cookie contains in black list
                    if (blackList.contains(key)) {
                        sLog.log(TAG, "Skip '" + key + "'");
                    } else {
                        HttpCookie httpCookie = new HttpCookie(pair[0], pair[1]);
                        // Version 0 makes these plain Netscape-style cookies.
                        httpCookie.setVersion(0);
                        QuabemexCookieManager.getInstance().getCookieStore().add(uri, httpCookie);
                    }
                }
            }
            sLog.log(TAG, "Apply cookies domain: " + uri);
        } else {
            sLog.log(TAG, "Cookies is empty. Do not import");
        }
    }

    /**
     * Detects the captcha success URL and then imports the updated tracker cookies.
     */
    private class TrackerConfirmClient extends WebViewClient {

        private final String TAG = TrackerConfirmClient.class.getSimpleName();

        /**
         * The listener may be null; success then only updates the cookies.
         */
        private TrackerCallbacks.UpdateListener mListener;

        public TrackerConfirmClient(TrackerCallbacks.UpdateListener listener) {
            this.mListener = listener;
        }

        protected void onActionSuccess(String urlToLoad) {
            sLog.log(TAG, "On tracker updated");
            // Cookies are read and imported before the listener runs, so the listener sees the
            // updated tracker.
            readTracker(urlToLoad);
            if (mListener != null) {
                mListener.onSucceed();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            sLog.log(TAG, "On page started : " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            sLog.log(TAG, "Should overrode url?: " + url);
            boolean eventHandled = isCaptchaSucceed(url);
            sLog.log(TAG, eventHandled ? "Yes!" : "No.");
            if (eventHandled) {
                onActionSuccess(url);
                // Returning false lets the WebView load the success page itself; detection only
                // triggers the import.
                eventHandled = false; // let the WebView keep loading the url
            }
            return eventHandled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            sLog.log(TAG, "On page finished : " + url);
            super.onPageFinished(view, url);
        }

        private boolean isCaptchaSucceed(String pageUrl) {
            // Both conditions are needed: the host check limits matches to the confirmation site
            // and its subdomains, and "action=success" may appear anywhere in the URL.
            return pageUrl != null && isConfirmHost(pageUrl) && pageUrl.contains("action=success");
        }

        private boolean isConfirmHost(String pageUrl) {
            String host = Uri.parse(pageUrl).getHost();
            String confirmHost = Uri.parse(CONFIRM_PAGE).getHost();
            if (host == null || confirmHost == null) {
                return false;
            }
            host = host.toLowerCase(java.util.Locale.US);
            confirmHost = confirmHost.toLowerCase(java.util.Locale.US);
            // The comparison ignores case and accepts the host itself or any subdomain of it; for
            // host a.b, x.a.b passes but xa.b does not.
            return host.equals(confirmHost) || host.endsWith("." + confirmHost);
        }
    }
}
