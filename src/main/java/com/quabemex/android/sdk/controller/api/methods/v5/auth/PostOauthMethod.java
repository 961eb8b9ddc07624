/*
 * Describes a POST to "oauth/auth" that signs in through an external vendor with one of two
 * payloads. With an authorisation code, the body holds vendor and code. With the four-argument
 * constructor the code stays null, and the body instead nests access_token, expires_in and user_id
 * inside an access_token object.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import org.json.JSONException;
import org.json.JSONObject;

public class PostOauthMethod extends BaseApiV5Method
{
    private static final String TAG = PostOauthMethod.class.getSimpleName();
    
    private String mCode;
    private String mVendorName;
    private String mToken;
    private String mExpiry;
    private String mUserId;

    private static final class KEYS
    {
        private static final String VENDOR = "vendor";
        private static final String ACCESS_TOKEN = "access_token";
        private static final String EXPIRES_IN = "expires_in";
        private static final String USER_ID = "user_id";
        private static final String CODE = "code";
    }

    public PostOauthMethod(String code, String vendorName)
    {
        mCode = code;
        mVendorName = vendorName;
    }

    public PostOauthMethod(String vendorName, String token, String expiry, String userId)
    {
        // Delegating with a null code is what makes getPostJSONData take the nested-token branch.
        this(null, vendorName);
        mToken = token;
        mExpiry = expiry;
        mUserId = userId;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod()
    {
        return "oauth/auth";
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject params = super.getPostJSONData();
        if (params == null)
        {
            params = new JSONObject();
        }
        try
        {
            params.put(KEYS.VENDOR, mVendorName);
            // The branch depends only on whether mCode is null. For example, ("v", "t1", "3600",
            // "42") gives vendor=v and access_token={access_token:t1, expires_in:3600,
            // user_id:42}, all as strings.
            if (mCode != null)
            {
                params.put(KEYS.CODE, mCode);
            }
            else
            {
                JSONObject tokensJson = new JSONObject();
                tokensJson.put(KEYS.ACCESS_TOKEN, mToken);
                tokensJson.put(KEYS.EXPIRES_IN, mExpiry);
                tokensJson.put(KEYS.USER_ID, mUserId);
                params.put(KEYS.ACCESS_TOKEN, tokensJson);
            }
        }
        catch (JSONException e)
        {
            // On failure the error is logged twice and also printed, and the partly filled body is
            // still returned.
            sLogger.log(TAG, "Attach post data to method...", true);
            sLogger.log(TAG, e);
            e.printStackTrace();
        }
        return params;
    }
}
