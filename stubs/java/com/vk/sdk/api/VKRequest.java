/*
 * Stand-in for com.vk.sdk.api.VKRequest (VK Android SDK, not rebuilt here). No network: every method
 * (photos.getAlbums, photos.get) answers with an empty list, {"response":{"count":0,"items":[]}}, on the
 * main thread.
 */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call of a VK API method.
 */
public class VKRequest {

    /**
     * Told the answer of a request.
     */
    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }

    public VKRequest(String method) {
    }

    public VKRequest(String method, VKParameters parameters) {
    }

    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VKResponse response = new VKResponse();
                response.responseString = "{\"response\":{\"count\":0,\"items\":[]}}";
                try {
                    response.json = new JSONObject(response.responseString);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
