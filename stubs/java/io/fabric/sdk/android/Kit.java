/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric, not served here): the type of the kits given to
 * Fabric.with. Records and sends nothing.
 */
package io.fabric.sdk.android;

/**
 * A Fabric kit such as Crashlytics.
 */
public abstract class Kit {
}
