/*
 * Pairs an edit payload of any type with the owner id and subject id it applies to. The three
 * values are fixed at construction and exposed through getters only.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class GenericSubjectEditData<DataClass> extends BaseActionData {
    private DataClass data;
    private int ownerId;
    private int subjectId;

    public GenericSubjectEditData(DataClass data, int ownerId, int subjectId) {
        this.data = data;
        this.ownerId = ownerId;
        this.subjectId = subjectId;
    }

    public DataClass getData() {
        return data;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getSubjectId() {
        return subjectId;
    }
}
