/*
 * Turns a parsed ResponseError into SDK error data. Subclasses supply the version-specific
 * lookups: whether an error is advanced, which SDK type it maps to, and how to build the advanced
 * form.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;

public abstract class AbstractErrorFactory
{

    /**
     * A null error gives null. An advanced error goes to the subclass builder; any other error
     * becomes a base error or UnknownApiError.
     */
    public SDKActionErrorData createErrorData(BaseApiResponseParser.ResponseError error)
    {
        if (error == null)
        {
            return null;
        }
        return isAdvancedError(error) ? createAdvancedError(error) : createBaseErrorData(error);
    }

    protected abstract boolean isAdvancedError(BaseApiResponseParser.ResponseError error);

    protected boolean isBaseError(BaseApiResponseParser.ResponseError error)
    {
        return getErrorType(error) != null;
    }

    protected abstract SDKActionErrorData.SDKErrorType getErrorType(BaseApiResponseParser.ResponseError error);

    protected abstract BaseActionErrorData createAdvancedError(BaseApiResponseParser.ResponseError error);

    protected BaseActionErrorData createBaseErrorData(BaseApiResponseParser.ResponseError error)
    {
        // getErrorType runs twice on this path, here and again for the constructor, so it must
        // answer the same way for the same error.
        if (!isBaseError(error))
        {
            return new UnknownApiError(error.getMessage());
        }
        return new BaseActionErrorData(getErrorType(error), error.getMessage());
    }
}
