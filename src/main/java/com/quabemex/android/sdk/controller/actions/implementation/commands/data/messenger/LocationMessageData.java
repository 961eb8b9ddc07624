/*
 * Holds a MessageData (typed id plus text) together with a latitude and longitude fixed at
 * construction. The coordinates are stored as given, with no range checks, and there are no
 * setters, so new coordinates need a new instance.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.model.TypedId;

/**
 * A message with coordinates for the typed id held by TypedIdData.
 */
public class LocationMessageData extends MessageData {

    private double mLatitude;
    private double mLongitude;

    public LocationMessageData(TypedId typedId, String message, double latitude, double longitude) {
        super(typedId, message);
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
