/*
 * Holds an offset and size paging window plus one subject object of any type, so a single request
 * class serves feeds keyed by different subject types. All values are set once in the constructor
 * and only read afterwards.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class GenericFeedRequestData<SubjectClass> extends BaseActionData {
    private int mOffset;
    private int mSize;
    /**
     * Stored as given, so null is kept as is and any mutable subject is shared with the caller.
     */
    private SubjectClass mSubject;

    public GenericFeedRequestData(int offset, int size, SubjectClass subjectInstance) {
        mOffset = offset;
        mSize = size;
        mSubject = subjectInstance;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getSize() {
        return mSize;
    }

    public SubjectClass getSubject() {
        return mSubject;
    }
}
