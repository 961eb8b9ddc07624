/*
 * Moves contacts, given by the input ids, into the folder named by the input folder id. doAction
 * runs a MoveContactsMethod and reads its response parser; success means that parser reports no
 * error. A failed move stores error data, while a successful one leaves the result null. A missing
 * parser leaves both the flag and the result at their defaults.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MoveContactsData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.MoveContactsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class MoveContactsAction extends BaseApiAction {

    protected boolean mSuccess;
    protected ActionData mOutputData;
    private MoveContactsData mInputData;

    public MoveContactsAction(Handler handler, int requestCode, ActionData data) {
        super(handler, requestCode, data);
        this.mSuccess = false;
        mInputData = validateInputData(data, MoveContactsData.class);
    }

    @Override
    protected void doAction() {
        MoveContactsMethod method = new MoveContactsMethod(mInputData.getFolderId(), mInputData.getIds());
        executeMethod(method);
        ApiV5ResponseParser parser = method.getResponseParser();
        if (parser != null) {
            // Success is judged only by the absence of an error object in the parsed reply, not by
            // any content of it.
            mSuccess = parser.getError() == null;
            if (!mSuccess) {
                mOutputData = createErrorData(parser);
            }
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return this.mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return this.mInputData;
    }

    @Override
    public ActionData getResultData() {
        return this.mOutputData;
    }

}
