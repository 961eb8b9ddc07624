/*
 * Describes one selectable geolocation choice: an id key, a value name, an optional display name,
 * and a flag saying it has no sub-items. getName prefers the display name and falls back to the
 * value. The instance parcels all four fields in a fixed order.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * -- parameter key     // GEOLOCATION ID
 * -- parameter value   // Geolocation name
 * -- parameter isLast  // Don't have subitems if true
 */
public class GeoListVariant implements Parcelable {

    private static final String TAG = "GeoList";
    private String mKey;
    private String mValue;
    private boolean mLast;
    private String mDisplayName;

    // Constructor

    public GeoListVariant(String key, String value, boolean isLast, String displayName) {
        this.mKey = key;
        this.mValue = value;
        this.mLast = isLast;
        this.mDisplayName = displayName;
    }

    // Getters

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public String getName() {
        // A null display name falls back to mValue; for example, key "7", value "Paris" and no
        // display name give "Paris". An empty but non-null display name is returned as is.
        return mDisplayName == null ? mValue : mDisplayName;
    }

    public boolean getisLast() {
        return mLast;
    }

    // Parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
        dest.writeString(mDisplayName);
        // The flag is written last, as 1 or 0. The display name is written third, so this order
        // differs from the constructor's argument order, and the Parcel constructor reads it the
        // same way.
        dest.writeInt(mLast ? 1 : 0);
    }

    public GeoListVariant(Parcel in) {
        this.mKey = in.readString();
        this.mValue = in.readString();
        this.mDisplayName = in.readString();
        this.mLast = in.readInt() == 1;
    }

    public static final Parcelable.Creator<GeoListVariant> CREATOR = new Parcelable.Creator<GeoListVariant>() {
        @Override
        public GeoListVariant createFromParcel(Parcel in) {
            return new GeoListVariant(in);
        }

        @Override
        public GeoListVariant[] newArray(int size) {
            return new GeoListVariant[size];
        }
    };

    @Override
    public String toString() {
        // Uses getName, so the fallback to value applies here too.
        return "GeoLocation '" + getName() + "' (" + mKey + "); isLast: " + mLast;
    }
}
