/*
 * Describes a POST to the "login" endpoint whose JSON body carries login and password, plus an
 * optional push token and push types. getPostJSONData starts from the base class body, or from an
 * empty object when that is null, and adds these fields on top of it.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithPasswordMethod extends BaseApiV5Method
{
    private static final class KEYS
    {
        private static final String LOGIN = "login";
        private static final String PASSWORD = "password";
        private static final String PUSH_TOKEN = "token";
        private static final String PUSH_TYPES = "pushTypes";
    }

    private static final String TAG = "LoginMethod";

    private String login;
    private String password;
    private String token;
    private String pushes;

    public LoginWithPasswordMethod(String login, String password, String token, String pushes)
    {
        this.login = login;
        this.password = password;
        this.token = token;
        this.pushes = pushes;
    }

    /**
     * Leaves token and pushes null, so the body carries only login and password.
     */
    public LoginWithPasswordMethod(String login, String password)
    {
        this.login = login;
        this.password = password;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject params = super.getPostJSONData();
        if (params == null)
            params = new JSONObject();
        try
        {
            // With org.json, putting a null value removes the key instead of storing null, so a
            // null login or password is left out of the body.
            params.put(KEYS.LOGIN, login);
            params.put(KEYS.PASSWORD, password);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // pushTypes is sent only together with a token, so a pushes value given without a token is
        // dropped. For example, token "t" with pushes null adds just token=t.
        if (token != null)
        {
            try
            {
                params.put(KEYS.PUSH_TOKEN, token);
                if (pushes != null)
                    params.put(KEYS.PUSH_TYPES, pushes);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    public String getMethod()
    {
        return "login";
    }

}
