/*
 * Stand-in for com.crashlytics.android.core.CrashlyticsCore (Crashlytics, not served here). Records and
 * sends nothing.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * The crash-reporting core of Crashlytics.
 */
public class CrashlyticsCore extends Kit {

    /**
     * Builds the core.
     */
    public static class Builder {
        public Builder disabled(boolean isDisabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
