/*
 * Describes a GET request to the "session" endpoint that can carry a token and a previous session
 * id as query parameters. The constructor used decides which of the two fields are filled.
 * createHttpGetParameters then appends each non-empty one to the base list and logs the addition
 * through the shared SDK logger.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.List;

public class GetSessionMethod extends BaseApiV5Method
{
    private static final String TAG = "GetSessionMethod";

    /**
     * Read from the SDK singleton once, when the class is first initialised, and shared by every
     * instance.
     */
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public static class API_KEYS
    {
        public static final String KEY_TOKEN = "token";
    }

    private String mToken = null;
    private String prevSid = null;

    /**
     * Default constructor.
     */
    public GetSessionMethod()
    {
    }

    /**
     * @param token token sent as request parameter.
     */
    public GetSessionMethod(String token)
    {
        mToken = token;
    }

    /**
     * @param token token sent as request parameter.
     * @param prevSid previous session id.
     */
    public GetSessionMethod(String token, String prevSid)
    {
        mToken = token;
        this.prevSid = prevSid;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod()
    {
        return "session";
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters()
    {
        List<HttpGetParameter> getParameters = super.createHttpGetParameters();
        // TextUtils.isEmpty treats null and "" alike, so the default constructor adds no
        // parameters here. For example, new GetSessionMethod("abc", null) adds only token=abc.
        if (!TextUtils.isEmpty(mToken))
        {
            sLogger.log(TAG, "Add token to request vars");
            getParameters.add(new HttpGetParameter(API_KEYS.KEY_TOKEN, mToken));
        }
        if (!TextUtils.isEmpty(prevSid))
        {
            sLogger.log(TAG, "Add sid to request vars");
            // The previous session id goes out under the literal key "sid", which API_KEYS does
            // not hold.
            getParameters.add(new HttpGetParameter("sid", prevSid));
        }
        return getParameters;
    }
}
