/*
 * Carries one page of feed items with its offset, size, result counts and a flag for whether this
 * is the final page.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import java.util.List;

public class FeedPageData<ItemDataClass> extends BaseActionData {

    private List<ItemDataClass> mItems;
    private int mSize;
    private int mOffset;
    private boolean mIsLast;
    private int mTotalResultsCount;
    /**
     * Starts at -1, and the four-argument constructor leaves it there, so -1 means no today count
     * was given.
     */
    private int mTodayResultsCount = -1;

    public FeedPageData(int mSize, int mOffset, int mTotalResultsCount , int mTodayResultsCount, List<ItemDataClass> mItems) {
        this.mSize = mSize;
        this.mOffset = mOffset;
        this.mTodayResultsCount = mTodayResultsCount;
        this.mTotalResultsCount = mTotalResultsCount;
        this.mItems = mItems;
        // A page is last when its end reaches the total. Offset 40 plus size 10 against a total of
        // 50 gives 50 >= 50, so true. With a total of 51 it is false.
        this.mIsLast = (mOffset + mSize) >= this.mTotalResultsCount;
    }

    public FeedPageData(int mSize, int mOffset, int mTotalResultsCount , List<ItemDataClass> mItems) {
        this.mSize = mSize;
        this.mOffset = mOffset;
        this.mTotalResultsCount = mTotalResultsCount;
        this.mItems = mItems;
        // Same last-page rule as above. mSize is the size passed in, not the length of the item
        // list.
        this.mIsLast = (mOffset + mSize) >= this.mTotalResultsCount;
    }

    public List<ItemDataClass> getItems() {
        return mItems;
    }

    public int getmSize() {
        return mSize;
    }

    public int getOffset() {
        return mOffset;
    }

    public boolean isLast() {
        return mIsLast;
    }

    public int getTotalResultsCount() {
        return mTotalResultsCount;
    }

    public int getTodayResultsCount() {
        return mTodayResultsCount;
    }
}
