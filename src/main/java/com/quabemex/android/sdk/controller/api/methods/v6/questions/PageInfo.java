/*
 * Paging details returned with a feed: the total count plus limit and offset, mapped by Gson from
 * "total", "limit" and "offset". The constructor lets callers build one directly.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
    @SerializedName("total") private int mTotalCount;
    @SerializedName("limit") private int mLimitRequest;
    @SerializedName("offset") private int mOffsetRequest;

    public PageInfo(int totalCount, int limit, int offset) {
        mTotalCount = totalCount;
        mLimitRequest = limit;
        mOffsetRequest = offset;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getLimitRequest() {
        return mLimitRequest;
    }

    public int getOffsetRequest() {
        return mOffsetRequest;
    }
}
