/*
 * Stand-in for com.vk.sdk.api.VKResponse (VK Android SDK, not rebuilt here).
 */
package com.vk.sdk.api;

import org.json.JSONObject;

/**
 * A VK API answer.
 */
public class VKResponse {
    public JSONObject json;
    public String responseString;
}
