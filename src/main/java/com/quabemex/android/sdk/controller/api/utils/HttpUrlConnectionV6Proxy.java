/*
 * Adds two request headers to each request made by HttpUrlConnectionProxy: a JSON client
 * description built once from QuabemexApiSettings and cached statically for all instances, and a
 * Csrf-Token copied from the "s_post" cookie when one is stored.
 */
package com.quabemex.android.sdk.controller.api.utils;

import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.QuabemexCookieManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.net.HttpCookie;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUrlConnectionV6Proxy extends HttpUrlConnectionProxy {
    private static final String TAG = HttpUrlConnectionV6Proxy.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    private static String sClientHeader;

    public HttpUrlConnectionV6Proxy(String url, String method, boolean isMultipart) throws IllegalStateException {
        super(url, method, isMultipart);
    }

    /**
     * Called from the superclass constructor; it relies only on static state and the cookie store,
     * which are ready at that point.
     */
    @Override
    protected void setupConnectionHeaders(HttpURLConnection connection) {
        super.setupConnectionHeaders(connection);
        sLogger.log(TAG, "Set up V6 Headers...");
        // The header is built on first use only, so a configuration set later does not change it.
        if (TextUtils.isEmpty(sClientHeader)) {
            buildClientHeader();
        }
        sLogger.log(TAG, "Mamba-Client: " + sClientHeader);
        connection.setRequestProperty("Mamba-Client", sClientHeader);
        HttpCookie cookie = QuabemexCookieManager.getInstance().getCookie("s_post");
        // The token value itself is not written to the log
        sLogger.log(TAG, "Csrf-Token: " + (cookie == null ? "null" : "<present>"));
        if (cookie != null) {
            // Without the cookie the header is left out rather than sent empty.
            connection.setRequestProperty("Csrf-Token", cookie.getValue());
        }
    }

    /**
     * With brand name "Nova" and app version 1 the header becomes
     * {"platform":"Android","brand":"Nova","build":1}.
     */
    protected void buildClientHeader() {
        MambaClientHeader header = new MambaClientHeader();
        header.brand = String.valueOf(QuabemexApiSettings.getInstance().getBrandId());
        header.build = QuabemexApiSettings.getInstance().getAppVersion();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("platform", "Android");
            jObject.put("brand", QuabemexApiSettings.getInstance().getBrandName());
            jObject.put("build", QuabemexApiSettings.getInstance().getAppVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sClientHeader = jObject.toString();
    }

    private static class MambaClientHeader {
        public String platform = "Android";
        public String brand;
        public int build;
    }

}
