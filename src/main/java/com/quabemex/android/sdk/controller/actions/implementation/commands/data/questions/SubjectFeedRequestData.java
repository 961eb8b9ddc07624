/*
 * Extends the owner-plus-subject request with an offset and size. Callers can page through one
 * subject's feed with it.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

public class SubjectFeedRequestData extends SubjectRequestData {
    private int mOffset;
    private int mSize;

    public SubjectFeedRequestData(int ownerId, int subjectId, int offset, int size) {
        super(ownerId, subjectId);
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
