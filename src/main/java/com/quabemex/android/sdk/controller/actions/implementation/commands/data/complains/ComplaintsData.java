/*
 * Carries the result of a complaint-reasons request as action data. It holds either a list of
 * reasons, or a flag that marks reasons unavailable with an optional message. Callers check
 * isReasonsUnavailable before reading getReasons.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.complains.Complaint;

import java.util.List;

public class ComplaintsData
    extends BaseActionData
{

    private List<Complaint> reasons;
    private boolean reasonsUnavailable;
    private String message;

    public ComplaintsData(List<Complaint> reasons)
    {

        this.reasons = reasons;
        reasonsUnavailable = false;
    }

    /**
     * Leaves reasons and message null, so getReasons and getMessage both return null for an
     * instance built here.
     */
    public ComplaintsData(boolean reasonsUnavailable)
    {
        this.reasonsUnavailable = reasonsUnavailable;
    }

    /**
     * Leaves reasons null. Only the message is set alongside the flag.
     */
    public ComplaintsData(boolean reasonsUnavailable, String message)
    {
        this.reasonsUnavailable = reasonsUnavailable;
        this.message = message;
    }

    public boolean isReasonsUnavailable()
    {
        return reasonsUnavailable;
    }

    public String getMessage()
    {
        return message;
    }

    public List<Complaint> getReasons()
    {
        return reasons;
    }

}
