/*
 * Holds a subject id, an optional owner profile id, an offset and a size, used as input for
 * content page requests.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

public class ContentPageData extends BaseActionData{

    private int mSubjectProfileId;
    private int mSubjectId;
    private int mOffset;
    private int mSize;

    public ContentPageData(int mSubjectProfileId, int mSubjectId, int mOffset, int mSize) {
        this.mSubjectProfileId = mSubjectProfileId;
        this.mSubjectId = mSubjectId;
        this.mOffset = mOffset;
        this.mSize = mSize;
    }

    public ContentPageData(int mSubjectId, int mOffset, int mSize) {
        // The three-argument form stores -1 as the profile id, so readers can tell that no profile
        // id was given.
        this.mSubjectProfileId = -1;
        this.mSubjectId = mSubjectId;
        this.mOffset = mOffset;
        this.mSize = mSize;
    }

    public int getSubjectProfileId() {
        return mSubjectProfileId;
    }

    public int getSubjectId() {
        return mSubjectId;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getSize() {
        return mSize;
    }
}
