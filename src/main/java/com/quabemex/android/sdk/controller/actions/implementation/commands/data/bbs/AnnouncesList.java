/*
 * Wraps a list of AnnounceIdData items as a Parcelable action payload, with an emptiness check and
 * a short summary string.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnnouncesList implements BBSActionData {

    private List<AnnounceIdData> mAnnounces;

    // Setup

    public AnnouncesList(List<AnnounceIdData> announces) {
        this.mAnnounces = announces;
    }

    // GETTERS

    public List<AnnounceIdData> getAnnounces() {
        return mAnnounces;
    }


    // Checks

    public boolean isEmpty() {
        // Null and zero-size lists both count as empty, so callers need not null-check
        // getAnnounces before testing for content.
        return mAnnounces == null || mAnnounces.size() < 1;
    }

    // Parceable

    public static final Parcelable.Creator<AnnouncesList> CREATOR = new Parcelable.Creator<AnnouncesList>() {
        @Override
        public AnnouncesList createFromParcel(Parcel in) {
            return new AnnouncesList(in);
        }

        @Override
        public AnnouncesList[] newArray(int size) {
            return new AnnouncesList[size];
        }
    };

    public AnnouncesList(Parcel in) {
        // AnnounceIdData's class loader lets the untyped list read resolve each element's class,
        // since writeList parcels the elements individually.
        this.mAnnounces = in.readArrayList(AnnounceIdData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mAnnounces);
    }

    @Override
    public String toString() {
        // For example, a three-item list prints "List of 3 announces", while a null or empty list
        // gives "Empty Announces list".
        return isEmpty() ? "Empty Announces list" : "List of " + mAnnounces.size() + " announces";
    }
}
