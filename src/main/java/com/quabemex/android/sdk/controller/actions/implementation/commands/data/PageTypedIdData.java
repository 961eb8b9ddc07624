/*
 * Extends the typed id data with an offset and a size, so one request can name both a typed id and
 * a paging window.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import com.quabemex.android.sdk.model.TypedId;

public class PageTypedIdData extends TypedIdData{
    private int mOffset;
    private int mSize;

    public PageTypedIdData(TypedId mTypedId, int mOffset, int mSize) {
        super(mTypedId);
        this.mOffset = mOffset;
        this.mSize = mSize;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getSize() {
        return mSize;
    }
}
