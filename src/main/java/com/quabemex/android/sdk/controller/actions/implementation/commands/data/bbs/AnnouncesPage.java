/*
 * Holds one page of full Announce objects together with a page size and a total feed size, and
 * parcels all three. The Parcel constructor reads the two ints in the order writeToParcel writes
 * them, then the list.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnnouncesPage implements BBSActionData {

    /**
     * Both constructors overwrite this 0 default.
     */
    private int mPageSize = 0;
    private int mFeedSize;
    private List<Announce> mAnnounces;

    // Setup

    public AnnouncesPage(List<Announce> announces, int feedSize, int pageSize) {
        this.mAnnounces = announces;
        this.mFeedSize = feedSize;
        this.mPageSize = pageSize;
    }

    // GETTERS

    public List<Announce> getAnnounces() {
        return mAnnounces;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getFeedSize() {
        return mFeedSize;
    }

    // Checks

    public boolean isEmpty() {
        // Null and zero-size lists both count as empty.
        return mAnnounces == null || mAnnounces.size() < 1;
    }

    @Override
    public String toString() {
        // Only a null list takes the "Empty" wording; an empty non-null list prints "items inside:
        // 0". For example, pageSize 10, feedSize 57 and 4 items give "Announces page 10/57, items
        // inside: 4".
        return mAnnounces == null ? "Empty Announces page " + mPageSize + "/" + mFeedSize
                                : "Announces page " + mPageSize + "/" + mFeedSize + ", items inside: " + mAnnounces.size();
    }

    // Parcel

    public static final Parcelable.Creator<AnnouncesPage> CREATOR = new Parcelable.Creator<AnnouncesPage>() {
        @Override
        public AnnouncesPage createFromParcel(Parcel in) {
            return new AnnouncesPage(in);
        }

        @Override
        public AnnouncesPage[] newArray(int size) {
            return new AnnouncesPage[size];
        }
    };

    public AnnouncesPage(Parcel in) {
        this.mPageSize = in.readInt();
        this.mFeedSize = in.readInt();
        // Announce's class loader is needed so the list read can recreate each element as an
        // Announce.
        this.mAnnounces = in.readArrayList(Announce.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPageSize);
        dest.writeInt(mFeedSize);
        dest.writeList(this.mAnnounces);
    }
}
