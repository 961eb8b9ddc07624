/*
 * Base request naming a subject by owner id and subject id. The child and feed request classes
 * reuse this pair and add their own fields on top.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class SubjectRequestData extends BaseActionData {
    private int ownerId;
    private int subjectId;

    /**
     * Ids are stored without checks, so zero or negative values pass through unchanged.
     */
    public SubjectRequestData(int ownerId, int subjectId) {
        this.ownerId = ownerId;
        this.subjectId = subjectId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getSubjectId() {
        return subjectId;
    }
}
