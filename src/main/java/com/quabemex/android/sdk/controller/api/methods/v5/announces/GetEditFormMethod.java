/*
 * Describes the request for the edit form of an announce, sent as a POST to announce/editForm/
 * with the announce id and password in a JSON body. The body is built fresh on each call, and
 * subclasses build on it: PostEditFormMethod appends the filled form, and DeleteAnnounceMethod
 * sends it unchanged to another path.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get the form to edit an announce
 */
public class GetEditFormMethod extends BaseApiV5Method
{

    /**
     * Empty subclass, so the id and password keys match those of GetAnnounceMethod.
     */
    public static class API_KEYS extends GetAnnounceMethod.API_KEYS
    {

    }


    private static final String TAG = "GetEditFormMethod";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Protected so subclasses can read them; both go into the JSON body as given.
     */
    protected String mId, mPassword;
    
    public GetEditFormMethod(String id, String password)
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
        return HttpMethod.POST;
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject data = null;

        try
        {
            data = new JSONObject();
            data.put(API_KEYS.KEY_ID, mId);
            data.put(API_KEYS.KEY_PASSWORD, mPassword);
        } catch (JSONException e)
        {
            e.printStackTrace();

            sLogger.log(TAG, "Build post JSON....");
            sLogger.log(TAG, e);
            // On a JSONException the error is logged and null is returned instead of a partly
            // filled body.
            data = null;
        }

        return data;
    }

    @Override
    public String getMethod()
    {
        return "announce/editForm/";
    }


}
