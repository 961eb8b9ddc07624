/*
 * Stand-in for com.flurry.android.FlurryAgent (Flurry analytics, not served here). Records and sends
 * nothing.
 */
package com.flurry.android;

import android.content.Context;

/**
 * Flurry analytics session agent.
 */
public final class FlurryAgent {

    /**
     * Configures and starts the agent.
     */
    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
