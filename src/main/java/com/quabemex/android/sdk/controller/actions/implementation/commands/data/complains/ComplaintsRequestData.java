/*
 * Holds the subject of a complaints request: the owner's profile id, an optional subject id and a
 * subject type string. All three values are fixed at construction and only read afterwards.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class ComplaintsRequestData
    extends BaseActionData
{

    private int subjectOwnerProfileId;
    private int subjectId;
    private String subjectType;

    /**
     * Delegates with subjectId 0, so a request built through this constructor always reports
     * getSubjectId() as 0.
     */
    public ComplaintsRequestData(int subjectOwnerProfileId, String subjectType)
    {
        this(subjectOwnerProfileId, 0, subjectType);
    }

    public ComplaintsRequestData(int subjectOwnerProfileId, int subjectId, String subjectType)
    {
        this.subjectOwnerProfileId = subjectOwnerProfileId;
        this.subjectId = subjectId;
        this.subjectType = subjectType;
    }

    public int getSubjectOwnerProfileId()
    {
        return subjectOwnerProfileId;
    }

    public int getSubjectId()
    {
        return subjectId;
    }

    public String getSubjectType()
    {
        return subjectType;
    }

}
