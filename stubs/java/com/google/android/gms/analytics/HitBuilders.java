/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (Google Play services analytics, a program
 * on the device that Robolectric lacks).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps.
 */
public class HitBuilders {

    /**
     * A screen view hit.
     */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
