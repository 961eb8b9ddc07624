/*
 * Identifies one announce for an action, optionally with a password and status, and parcels those
 * three values. Each constructor fills only what the caller has; mStatus stays -1 and mPassword
 * stays null when not given.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnounceIdData implements BBSActionData {

    private String mId;
    /**
     * The status stays -1 when the id-only or the id-plus-password constructor is used.
     */
    private int mStatus = -1;
    private String mPassword;

    // Parceable

    public static final Parcelable.Creator<AnnounceIdData> CREATOR = new Parcelable.Creator<AnnounceIdData>() {
        @Override
        public AnnounceIdData createFromParcel(Parcel in) {
            return new AnnounceIdData(in);
        }

        @Override
        public AnnounceIdData[] newArray(int size) {
            return new AnnounceIdData[size];
        }
    };

    /**
     * Reads id, password, then status. This differs from the argument order of the three-argument
     * constructor but matches writeToParcel.
     */
    public AnnounceIdData(Parcel parcel) {
        this.mId = parcel.readString();
        this.mPassword = parcel.readString();
        this.mStatus = parcel.readInt();
    }

    public AnnounceIdData(String id) {
        this.mId = id;
    }

    public AnnounceIdData(String id, String password) {
        this.mId = id;
        this.mPassword = password;
    }

    public AnnounceIdData(String id, int status, String password) {
        this.mId = id;
        this.mPassword = password;
        this.mStatus = status;
    }

    public String getId() {
        return mId;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPassword);
        dest.writeInt(mStatus);
    }
}
