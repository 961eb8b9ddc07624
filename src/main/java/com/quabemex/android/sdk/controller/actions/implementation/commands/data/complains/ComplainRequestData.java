/*
 * Wraps a single Complaint as action data; the complaint is set once in the constructor and only
 * read back through getComplain.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.complains.Complaint;

public class ComplainRequestData
    extends BaseActionData
{

    private Complaint complain;

    public ComplainRequestData(Complaint complain)
    {
        this.complain = complain;
    }

    public Complaint getComplain()
    {
        return complain;
    }
}
