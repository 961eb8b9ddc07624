/*
 * Stand-in for com.google.android.gms.iid.InstanceID (Google Play services instance id, a program on
 * the device that Robolectric lacks). The id and the tokens are made on this machine (random UUIDs) and
 * kept in the app's SharedPreferences, so they stay the same until the app's data is cleared.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * The app instance's id and its push tokens.
 */
public class InstanceID {
    private static InstanceID sInstance;

    private final SharedPreferences mPrefs;

    private InstanceID(Context context) {
        mPrefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getId() {
        return stored("id", UUID.randomUUID().toString());
    }

    /** The token for a sender and scope, made once. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return stored("token|" + authorizedEntity + "|" + scope, getId() + ":" + UUID.randomUUID());
    }

    private synchronized String stored(String key, String newValue) {
        String value = mPrefs.getString(key, null);
        if (value == null) {
            value = newValue;
            mPrefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
