/*
 * Stand-in for com.google.android.gms.common.api.Api (Google Play services, a program on the device
 * that Robolectric lacks): names an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

/**
 * An API of Play services, with options of type O.
 */
public final class Api<O> {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
