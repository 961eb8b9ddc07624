/*
 * Error data with the fixed type Unknown. The factories return it for error types they cannot map.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;

public class UnknownApiError
    extends BaseActionErrorData
{

    public UnknownApiError()
    {
        super(SDKActionErrorData.SDKErrorType.Unknown);
    }

    public UnknownApiError(String message)
    {
        super(SDKActionErrorData.SDKErrorType.Unknown, message);
    }
}
