/*
 * Stand-in for com.facebook.GraphResponse (Facebook Android SDK, not rebuilt here): the body of a Graph
 * answer made by the stand-in GraphRequest.
 */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API answer.
 */
public class GraphResponse {
    private final String mRawResponse;

    GraphResponse(String rawResponse) {
        mRawResponse = rawResponse;
    }

    public String getRawResponse() {
        return mRawResponse;
    }

    public JSONObject getJSONObject() {
        try {
            return new JSONObject(mRawResponse);
        } catch (JSONException e) {
            return null;
        }
    }
}
