package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

/**
 * Paging request with no subject: an offset and a page size, stored as given.
 */
public class FeedRequestData extends BaseActionData {

    private int mOffset;
    private int mSize;

    public FeedRequestData(int offset, int size) {
        mOffset = offset;
        mSize = size;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getSize() {
        return mSize;
    }
}
