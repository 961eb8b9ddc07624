/*
 * Deletes the contacts whose ids come in an IdsData, through DeleteContactsMethod. Success is
 * taken from the parser's error field, not from the method's flag. Only a failure produces result
 * data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.IdsData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.DeleteContactsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class DeleteContactsAction extends BaseApiAction {

    private ActionData mOutputData;
    private boolean mSuccess = false;

    private IdsData mInputData;

    public DeleteContactsAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);

        mInputData = validateInputData(inputData, IdsData.class);
    }

    @Override
    protected void doAction() {
        DeleteContactsMethod method = new DeleteContactsMethod(mInputData.getIds());

        executeMethod(method);
        ApiV5ResponseParser parser = method.getResponseParser();

        // A missing parser means mSuccess stays false and no error data is built. With a parser, a
        // null error means success and leaves mOutputData null. A non-null error is converted by
        // createErrorData.
        if (parser != null) {
            mSuccess = parser.getError() == null;
            if (!mSuccess) {
                mOutputData = createErrorData(parser);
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
