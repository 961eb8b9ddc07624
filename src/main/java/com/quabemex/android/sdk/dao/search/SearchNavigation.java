/*
 * Holds the paging state returned with search results, filled by Gson from the "changed" and "id"
 * fields; the changed value is stored with every cached user row.
 */
package com.quabemex.android.sdk.dao.search;

import com.google.gson.annotations.SerializedName;

public class SearchNavigation {

    @SerializedName("changed")
    private long mChanged;

    @SerializedName("id")
    private int mId;

    public long getChanged() {
        return mChanged;
    }

    public int getId() {
        return mId;
    }

    @Override
    public String toString() {
        return String.format("changed=%d, id=%d", mChanged, mId);
    }
}
