/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric, not served here). Starts no kit, records and sends
 * nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Entry point that would start the given kits; here it only hands back an instance.
 */
public class Fabric {
    private static final Fabric sInstance = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return sInstance;
    }
}
