/*
 * Base for actions that make one API call addressed to a typed id and report its outcome. doAction
 * asks the subclass for a method via createTypedIdMethod, runs it with executeMethod, and hands
 * any response parser to onResponse, which fills mSuccess and mOutputData. Subclasses validate the
 * same input again as their own data type to read their extra fields.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.TypedIdData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.TypedIdMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.model.TypedId;

public abstract class TypedIdAction extends BaseApiAction {

    /**
     * Stays false unless onResponse sees a success message. If the call yields no parser at all,
     * both this flag and mOutputData keep their initial values, so the result data is null.
     */
    protected boolean mSuccess = false;
    protected ActionData mOutputData;

    private TypedIdData mInputData;

    public TypedIdAction(Handler callbackHandler,
                         int callbackCode,
                         ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, TypedIdData.class);
    }

    @Override
    protected void doAction() {
        TypedIdMethod method = createTypedIdMethod(mInputData.getTypedId());
        executeMethod(method);
        ApiV5ResponseParser responseParser = method.getResponseParser();
        if (responseParser != null) {
            onResponse(responseParser);
        }
    }

    protected void onResponse(ApiV5ResponseParser responseParser) {
        // Success depends only on whether a success message is present. Any response without one
        // goes to createErrorData and counts as a failure.
        if (responseParser.getSuccessMessage() != null) {
            mSuccess = true;
            mOutputData = new ApiMessageData(responseParser.getSuccessMessage());
        } else {
            mOutputData = createErrorData(responseParser);
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return mInputData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }

    protected abstract TypedIdMethod createTypedIdMethod(TypedId typedId);
}
