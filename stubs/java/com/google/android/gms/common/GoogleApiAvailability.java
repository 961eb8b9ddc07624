/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services, a program on
 * the device that Robolectric lacks). The stand-ins under com.google.android.gms play the part of the
 * services, so they are always reported present and up to date.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Tells whether Play services are usable.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No status needs fixing by the user here. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** No fix dialog: there is nothing to install or update. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
