/*
 * Base for errors that carry an extra JSON payload; subclasses read their fields out of it in
 * parseData.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors;

import org.json.JSONObject;

public abstract class AdvancedApiErrorData
    extends BaseActionErrorData
{

    protected JSONObject mData;

    public AdvancedApiErrorData(SDKErrorType type, String message, JSONObject data)
    {
        super(type, message);
        mData = data;
        // parseData runs inside this constructor, before subclass field initializers, so an
        // initialized subclass field would overwrite what parseData set.
        if(mData != null)
        {
            parseData(mData);
        }
    }

    protected abstract void parseData(JSONObject data);
}
