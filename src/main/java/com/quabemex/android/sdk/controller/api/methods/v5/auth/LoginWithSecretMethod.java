/*
 * Describes a POST to "login/secret" whose JSON body carries a secret, plus an optional push token
 * and push types. getPostJSONData extends the base class body, or a fresh object when that is
 * null, with these keys.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithSecretMethod extends BaseApiV5Method
{
    private static final String TAG = "LoginWithSecretMethod";

    private String secret;
    private String token;
    private String pushes;

    private static final class KEYS
    {
        private static final String SECRET = "secret";
        private static final String PUSH_TOKEN = "token";
        private static final String PUSH_TYPES = "pushTypes";
    }

    /**
     * Leaves token and pushes null, so only the secret is posted.
     */
    public LoginWithSecretMethod(String secret)
    {
        this.secret = secret;
    }

    public LoginWithSecretMethod(String secret, String token, String pushes)
    {
        this.secret = secret;
        this.token = token;
        this.pushes = pushes;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod()
    {
        return "login/secret";
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject params = super.getPostJSONData();
        if (params == null)
            params = new JSONObject();
        try
        {
            params.put(KEYS.SECRET, secret);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Push types ride only with a token. For example, token "t" and pushes "p" add both keys,
        // while a null token skips both even if pushes is set.
        if (token != null)
        {
            try
            {
                params.put(KEYS.PUSH_TOKEN, token);
                if (pushes != null)
                {
                    params.put(KEYS.PUSH_TYPES, pushes);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return params;
    }
}
