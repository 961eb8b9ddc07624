/*
 * Loads one folder by its ObjectIdData id through GetFolderMethod and wraps it in a MessengerData.
 * doAction reads the MessengerParser. Success requires a successful method call that also yields a
 * current folder. Every other outcome ends in error data built from the parser.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetFolderMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessengerParser;
import com.quabemex.android.sdk.dao.messages.Folder;

public class GetFolderAction extends BaseApiAction {

    private ActionData mOutputData;
    private boolean mSuccessful = false;

    private ObjectIdData mInputData;

    public GetFolderAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);

        mInputData = validateInputData(inputData, ObjectIdData.class);
    }

    @Override
    protected void doAction() {
        GetFolderMethod method = new GetFolderMethod(mInputData.getId());

        executeMethod(method);

        MessengerParser parser = method.getMessangerParser();
        // The parser is only read for a folder after the method reports success.
        if (method.isSuccessful()) {
            final Folder folder = parser.getCurrFolder();
            if (folder != null) {
                mSuccessful = true;
                mOutputData = new MessengerData(folder);
                // The early return keeps the success result from being overwritten by the error
                // data below.
                return;
            }
        }
        // Reached when the call failed or no current folder was parsed; mSuccessful stays false.
        mOutputData = createErrorData(parser);
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccessful;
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
