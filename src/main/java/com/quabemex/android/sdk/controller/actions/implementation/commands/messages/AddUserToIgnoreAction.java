/*
 * Puts one object id on the server's ignore list through AddUserToIgnoreMethod and turns the
 * response into an error or a success message. The constructor uses validateInputData to require
 * ObjectIdData as input. doAction runs the method and inspects its ApiV5ResponseParser. The
 * protected fields hold the outcome, which is later read through the overridden getters.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.AddUserToIgnoreMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class AddUserToIgnoreAction extends BaseApiAction {

    protected ActionData mOutputData;
    protected boolean mSuccess = false;

    protected ObjectIdData mInputData;

    public AddUserToIgnoreAction(Handler handler, int requestCode, ActionData data) {
        super(handler, requestCode, data);

        mInputData = validateInputData(data, ObjectIdData.class);
    }

    @Override
    protected void doAction() {
        AddUserToIgnoreMethod method = new AddUserToIgnoreMethod(mInputData.getId());

        executeMethod(method);

        ApiV5ResponseParser parser = method.getResponseParser();

        // With no parser the action stays unsuccessful and has no output. With a parser,
        // method.isSuccessful() sets mSuccess and chooses between error data built from the parser
        // and an ApiMessageData holding the success message.
        if (parser != null) {
            mSuccess = method.isSuccessful();
            if (!mSuccess) {
                mOutputData = createErrorData(parser);
            } else {
                mOutputData = new ApiMessageData(parser.getSuccessMessage());
            }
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
}
