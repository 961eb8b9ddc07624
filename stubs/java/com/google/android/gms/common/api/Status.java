/*
 * Stand-in for com.google.android.gms.common.api.Status (Google Play services, a program on the device
 * that Robolectric lacks): the status of a Play services call.
 */
package com.google.android.gms.common.api;

/**
 * A status code with an optional message.
 */
public final class Status {
    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + ", resolution=null}";
    }
}
