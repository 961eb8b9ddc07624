/*
 * Stand-in for com.vk.sdk.api.VKParameters (VK Android SDK, not rebuilt here).
 */
package com.vk.sdk.api;

import java.util.HashMap;

/**
 * Parameters of a VK API method.
 */
public class VKParameters extends HashMap<String, Object> {

    /** Parameters from key, value pairs. */
    public static VKParameters from(Object... args) {
        VKParameters parameters = new VKParameters();
        for (int i = 0; i + 1 < args.length; i += 2) {
            parameters.put(String.valueOf(args[i]), args[i + 1]);
        }
        return parameters;
    }
}
