/*
 * Subscribes a push token to a list of push types with a POST to push/subscribe. The body holds
 * the types as a JSON array under pushTypes and the token under token. PushUnsubscribeMethod
 * reuses this body and changes only the path.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.gcm;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSubscribeMethod extends BaseApiV5Method {
    private static final String TAG = PushSubscribeMethod.class.getSimpleName();
    private List<String> mSubscriptions;
    private String mGcmRegId;

    public PushSubscribeMethod(List<String> subscriptions, String gcmRegId) {
        this.mSubscriptions = subscriptions;
        this.mGcmRegId = gcmRegId;
    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject postObj = super.getPostJSONData();
        try {
            // The list is wrapped into a JSONArray in its current order, so an empty list sends an
            // empty array.
            postObj.put(KEYS.PUSH_TYPES, new JSONArray(mSubscriptions));
            postObj.put(KEYS.PUSH_TOKEN, mGcmRegId);
        } catch (JSONException e) {
            sLogger.log(TAG, "Build post params...", true);
            sLogger.log(TAG, e);
        }
        return postObj;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod() {
        return "push/subscribe";
    }

    private static final class KEYS {
        private static final String PUSH_TYPES = "pushTypes";
        private static final String PUSH_TOKEN = "token";
    }
}
