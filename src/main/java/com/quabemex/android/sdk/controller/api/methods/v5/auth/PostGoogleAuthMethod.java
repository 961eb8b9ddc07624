/*
 * Describes a POST to "oauth/google/v3" whose JSON body carries the Google token under "idToken".
 * The body is added to whatever the base class builds.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import org.json.JSONException;
import org.json.JSONObject;

public class PostGoogleAuthMethod extends BaseApiV5Method
{
    private static final String TAG = PostGoogleAuthMethod.class.getSimpleName();
    
    private static final class API_KEYS 
    {
        /**
         * Key code in the API for google token value.
         */
        private static final String TOKEN_ID = "idToken";
    }

    /**
     * Google token to post. 
     */
    private String tokenId;

    public PostGoogleAuthMethod(String token)
    {
        tokenId = token;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod()
    {
        return "oauth/google/v3";
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject json = super.getPostJSONData();
        // Starts a fresh object when the base class supplies no body, so the token is put into a
        // non-null object.
        if (json == null)
        {
            json = new JSONObject();
        }
        try
        {
            // A null tokenId makes org.json remove the key, so the body then has no idToken.
            json.put(API_KEYS.TOKEN_ID, tokenId);
        }
        catch (JSONException e)
        {
            // On failure the error is logged and the body is returned without the token.
            sLogger.log(TAG, "Exception while build post data", true);
            e.printStackTrace();
        }
        return json;
    }
}
