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

    /**
     * Which neighbouring page of a paged answer to ask for.
     */
    public enum PagingDirection { NEXT, PREVIOUS }

    private final String mRawResponse;

    GraphResponse(String rawResponse) {
        mRawResponse = rawResponse;
    }

    public String getRawResponse() {
        return mRawResponse;
    }

    /**
     * The stand-in answers every path in one page, so there is never another page to ask for.
     */
    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        return null;
    }

    public JSONObject getJSONObject() {
        try {
            return new JSONObject(mRawResponse);
        } catch (JSONException e) {
            return null;
        }
    }
}
