/*
 * Extends the owner-plus-subject request with one child id, for requests that target a single item
 * under a subject.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

public class SubjectChildRequestData extends SubjectRequestData {
    private int mChildId;

    public SubjectChildRequestData(int ownerId, int subjectId, int childId) {
        super(ownerId, subjectId);
        mChildId = childId;
    }

    public int getChildId() {
        return mChildId;
    }
}
