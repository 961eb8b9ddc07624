/*
 * Posts a built form to "login/builder", reusing PostFormMethod for the form body and adding push
 * subscription data on top of it. The three-argument constructor stores the push types and token.
 * getPostJSONData then appends them as a JSON array and a string.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAuthFormMethod extends PostFormMethod
{
    private static final String TAG = PostAuthFormMethod.class.getSimpleName();

    /**
     * API keys for push notifications params.
     */
    private static final class KEYS
    {
        private static final String PUSH_TYPES = "pushTypes";

        private static final String PUSH_TOKEN = "token";

    }

    /**
     * Push notification types.
     */
    private List<String> mSubscriptions;

    /**
     * Push token (GCM registration id).
     */
    private String mGcmRegId;

    public PostAuthFormMethod(FormBuilder mForm)
    {
        // Leaves the subscriptions and token null, so no push keys are added to the form body.
        super(mForm);
    }

    public PostAuthFormMethod(FormBuilder mForm, List<String> mSubscriptions, String mGcmRegId)
    {
        super(mForm);
        this.mSubscriptions = mSubscriptions;
        this.mGcmRegId = mGcmRegId;
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject params = super.getPostJSONData();
        try
        {
            // Both values must be present and non-empty, or neither is sent. For example, a token
            // with an empty subscription list adds nothing.
            if (mSubscriptions != null && !mSubscriptions.isEmpty() && mGcmRegId != null && !mGcmRegId.isEmpty())
            {
                params.put(KEYS.PUSH_TYPES, new JSONArray(mSubscriptions));
                params.put(KEYS.PUSH_TOKEN, mGcmRegId);
            }
        }
        catch (JSONException e)
        {
            // The error is logged through the inherited sLogger, and the body built so far is
            // still returned.
            sLogger.log(TAG, "Build post params...", true);
            sLogger.log(TAG, e);
        }
        return params;
    }

    @Override
    public String getMethod()
    {
        return "login/builder";
    }
}
