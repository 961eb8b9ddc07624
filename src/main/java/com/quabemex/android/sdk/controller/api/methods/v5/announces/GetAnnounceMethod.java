/*
 * Describes a GET request to the announce endpoint that fetches one announce in full. The id and
 * password go into the query string after the parameters the base class supplies, and the response
 * is handed to an AnnounceItemParser. Its key names are reused by the edit-form request.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.bbs.AnnounceItemParser;

import java.util.List;

/**
 * Ask full information about the announce
 */
public class GetAnnounceMethod extends BaseApiV5Method
{

    public static final String TAG = "GetAnnounceMethod";

    /**
     * Query keys; GetEditFormMethod's key class extends this one, so its JSON body uses the same
     * names.
     */
    public static class API_KEYS
    {
        public static final String KEY_ID = "id";
        public static final String KEY_PASSWORD = "password";
    }

    private String mId;
    private String mPassword;

    public GetAnnounceMethod(String id, String password)
    {
        mId = id;
        mPassword = password;
    }

    public String getId()
    {
        return mId;
    }

    public String getPassword()
    {
        return mPassword;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters()
    {
        // Starting from the base list keeps the shared parameters, and these two are appended
        // after them; an announce with id 42 and password abc yields id=42 and password=abc.
        List<HttpGetParameter> parameters = super.createHttpGetParameters();
        parameters.add(new HttpGetParameter(API_KEYS.KEY_ID, mId));
        parameters.add(new HttpGetParameter(API_KEYS.KEY_PASSWORD, mPassword));

        return parameters;
    }

    @Override
    public String getMethod()
    {
        return "announce";
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response)
    {
        return new AnnounceItemParser(response);
    }

}
