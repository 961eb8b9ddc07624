/*
 * Clears one folder, identified by an ObjectIdData id, through ClearFolderMethod. Unlike the
 * ignore and favorites actions, this one judges success from the parser's error field rather than
 * from the method's own flag. A successful clear produces no result data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.ClearFolderMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class ClearFolderAction extends BaseApiAction {

    private ActionData mOutputData;
    private boolean mSuccess = false;

    private ObjectIdData mInputData;

    public ClearFolderAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);

        mInputData = validateInputData(inputData, ObjectIdData.class);
    }

    @Override
    protected void doAction() {
        ClearFolderMethod method = new ClearFolderMethod(mInputData.getId());

        executeMethod(method);
        ApiV5ResponseParser parser = method.getResponseParser();
        // A null parser leaves the action unsuccessful with no output. With a parser, any non-null
        // error marks a failure and is turned into error data. On success mOutputData stays null,
        // so getResultData returns null.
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
