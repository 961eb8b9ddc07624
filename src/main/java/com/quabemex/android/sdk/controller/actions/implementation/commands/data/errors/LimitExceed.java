/*
 * Limit-exceeded error that reads the allowed limit from the error's JSON payload during
 * construction.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors;

import org.json.JSONObject;

public class LimitExceed
    extends AdvancedApiErrorData
{

    private static final String LIMIT_VALUE = "limit";

    private int mActualLimit;

    public LimitExceed(SDKErrorType type, String message, JSONObject data)
    {
        super(type, message, data);
    }

    @Override
    protected void parseData(JSONObject data)
    {
        if(data != null)
        {
            // Gives -1 when "limit" is missing or not numeric. When the payload is null, parseData
            // is not called and the limit stays 0.
            mActualLimit = data.optInt(LIMIT_VALUE, -1);
        }
    }

    public int getActualLimit()
    {
        return mActualLimit;
    }

    @Override
    public String toString()
    {
        // For example, type LimitExceeded, limit 5 and message "m" print [LimitExceeded]=5 : 'm'.
        return "[" + mType + "]=" + mActualLimit + " : '" + mMessage + "'";
    }
}
