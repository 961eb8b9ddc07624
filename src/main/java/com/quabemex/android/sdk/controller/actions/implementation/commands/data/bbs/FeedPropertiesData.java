/*
 * Carries paging parameters for a list request, a limit and an offset, and parcels them as two
 * ints. SearchPropertiesData extends this class and appends its own fields after these two, so
 * their order here is also part of the subclass's parcel layout.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * -- parameter limit
 * -- parameter offset
 *
 * Comment: can be used to get any list, not only Feed
 */
public class FeedPropertiesData implements BBSActionData {

    /**
     * Every constructor overwrites these defaults of 10 and 0.
     */
    private int mLimit = 10;
    private int mOffset = 0;

    // Setup

    public FeedPropertiesData(int feedLimit, int feedOffset) {
        this.mLimit = feedLimit;
        this.mOffset = feedOffset;
    }

    // GETTERS

    public int getFeedOffset() {
        return mOffset;
    }

    public int getFeedLimit() {
        return mLimit;
    }

    @Override
    public String toString() {
        // Prints offset before limit. For example, limit 10 and offset 20 give "Feed with offset,
        // count limit: 20/10".
        return "Feed with offset, count limit: " + mOffset + "/" + mLimit;
    }

    // Parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes limit then offset; the Parcel constructor reads them in the same order.
        dest.writeInt(mLimit);
        dest.writeInt(mOffset);
    }

    public FeedPropertiesData(Parcel in) {
        this.mLimit = in.readInt();
        this.mOffset = in.readInt();
    }

    public static final Parcelable.Creator<FeedPropertiesData> CREATOR = new Parcelable.Creator<FeedPropertiesData>() {
        @Override
        public FeedPropertiesData createFromParcel(Parcel in) {
            return new FeedPropertiesData(in);
        }

        @Override
        public FeedPropertiesData[] newArray(int size) {
            return new FeedPropertiesData[size];
        }
    };
}
