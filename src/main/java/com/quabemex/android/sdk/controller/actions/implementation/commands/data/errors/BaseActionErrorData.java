/*
 * Plain SDK error data holding a type and a message, returned through the SDKActionErrorData
 * getters.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;

public class BaseActionErrorData
    implements SDKActionErrorData
{

    /**
     * Both constructors overwrite this default, even when passed null, so Unknown survives only in
     * subclasses that skip them.
     */
    protected SDKErrorType mType = SDKErrorType.Unknown;
    protected String mMessage;

    public BaseActionErrorData(SDKErrorType type)
    {
        mType = type;
    }

    public BaseActionErrorData(SDKErrorType type, String message)
    {
        mType = type;
        mMessage = message;
    }

    @Override
    public SDKErrorType getType()
    {
        return mType;
    }

    @Override
    public String getMessage()
    {
        return mMessage;
    }

    @Override
    public String toString()
    {
        // For example, type IpBlocked with message "m" prints [IpBlocked]: 'm'.
        return "[" + mType + "]: '" + mMessage + "'";
    }
}
