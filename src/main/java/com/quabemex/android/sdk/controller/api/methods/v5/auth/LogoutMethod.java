/*
 * Describes a GET request to "logout" that can pass a push token as the query parameter "token".
 * The token is appended to the base parameters only when it is non-empty.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import android.text.TextUtils;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import java.util.List;

public class LogoutMethod extends BaseApiV5Method
{
    private static final String TAG = LogoutMethod.class.getSimpleName();

    private String mGcmToken;

    private static final class KEYS
    {
        private static final String PUSH_TOKEN = "token";
    }

    /**
     * Default constructor.
     */
    public LogoutMethod()
    {
    }

    /**
     * Constructor with registration GCM id.
     * 
     * @param token GCM push notification id.
     */
    public LogoutMethod(String token)
    {
        // Kept for createHttpGetParameters, which ignores it when it is null or empty.
        mGcmToken = token;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters()
    {
        List<HttpGetParameter> parameters = super.createHttpGetParameters();
        // Both null and "" fall through here, so the default constructor sends only the base
        // parameters.
        if (!TextUtils.isEmpty(mGcmToken))
        {
            parameters.add(new HttpGetParameter(KEYS.PUSH_TOKEN, mGcmToken));
        }
        return parameters;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod()
    {
        return "logout";
    }
}
