/*
 * Asks the server to stop the chat whose id arrives in the input data, using StopChatMethod.
 * Success is judged only by whether the parsed reply has a success message, which then becomes the
 * output.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.StopChatMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class StopChatAction extends BaseApiAction {

    private static final String TAG = "StopChatAction";

    /**
     * Holds the input converted to ObjectIdData by validateInputData in the constructor, so
     * doAction can call getId before the request is built.
     */
    private ObjectIdData mInputData;
    private BaseActionData mOutputData;

    private boolean mSuccess = false;

    public StopChatAction(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);

        this.mInputData = validateInputData(mInputData, ObjectIdData.class);
    }

    @Override
    protected void doAction() {
        StopChatMethod method = new StopChatMethod(mInputData.getId());
        executeMethod(method);

        ApiV5ResponseParser parser = method.getResponseParser();
        // A missing parser, a missing message or an error reply all leave mSuccess false and
        // mOutputData null; no error data is produced.
        if (parser != null && parser.getSuccessMessage() != null) {
            mSuccess = true;
            mOutputData = new ApiMessageData(parser.getSuccessMessage());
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
