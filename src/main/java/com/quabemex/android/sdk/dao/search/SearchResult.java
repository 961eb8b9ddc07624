/*
 * Holds one page of search results as read by Gson: navigation state, a place code, the total
 * count and the users on the page.
 */
package com.quabemex.android.sdk.dao.search;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.auth.Profile;

import java.util.List;

public class SearchResult {

    @SerializedName("navigation")
    public SearchNavigation mNavigation;

    @SerializedName("placeCode")
    private int mPlaceCode;

    @SerializedName("totalCount")
    private int mTotalCount;

    @SerializedName("users")
    private List<Profile> mUsers;

    public SearchNavigation getNavigation() {
        return mNavigation;
    }

    public int getPlaceCode() {
        return mPlaceCode;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<Profile> getUsers() {
        return mUsers;
    }

    @Override
    public String toString() {
        // A missing user list prints as -1, so it can be told apart from an empty page, which
        // prints 0.
        String result = String.format("total=%d, users=%d, navigation=%s", mTotalCount, mUsers == null ? -1 : mUsers.size(),
            mNavigation == null ? "null" : mNavigation.toString());
        return result;
    }
}
