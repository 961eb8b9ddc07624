/*
 * Stand-in for com.facebook.GraphRequest (Facebook Android SDK, not rebuilt here). No network: "me"
 * answers with the token's user id, any other path (albums, photos) with an empty list
 * ({"data":[]}). executeAsync calls back on the main thread, as the real one does.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * A Graph API request.
 */
public class GraphRequest {

    /**
     * Told the answer of a request.
     */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /**
     * Told the answer of a request as a JSON object.
     */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this(accessToken, graphPath, parameters, httpMethod, null);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public GraphResponse executeAndWait() {
        GraphResponse response = new GraphResponse("me".equals(mGraphPath)
                ? "{\"id\":" + JSONObject.quote(mAccessToken.getUserId()) + "}" : "{\"data\":[]}");
        if (mCallback != null) {
            mCallback.onCompleted(response);
        }
        return response;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }
}
