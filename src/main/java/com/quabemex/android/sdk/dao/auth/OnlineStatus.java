/*
 * Gson-mapped online state with a status name and an online flag; absent values stay null and
 * false.
 */
package com.quabemex.android.sdk.dao.auth;

import com.google.gson.annotations.SerializedName;

public class OnlineStatus {

    @SerializedName("status")
    private String mStatusName;

    @SerializedName("online")
    private boolean mIsOnline;

    public String getStatusName() {
        return mStatusName;
    }

    public boolean getIsOnline() {
        return mIsOnline;
    }
}
