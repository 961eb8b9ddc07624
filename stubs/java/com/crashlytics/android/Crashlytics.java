/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics, not served here). Crash reporting
 * that records and sends nothing.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * The Crashlytics kit, built from a CrashlyticsCore.
 */
public class Crashlytics extends Kit {

    /**
     * Builds the kit.
     */
    public static class Builder {
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
