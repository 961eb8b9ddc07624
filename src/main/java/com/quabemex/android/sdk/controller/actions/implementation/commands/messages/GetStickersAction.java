/*
 * Fetches the sticker set and takes no input data. doAction runs a GetStickersMethod and checks
 * its parser in order. A stickers list gives StickersData, otherwise a success message gives
 * ApiMessageData, and both are marked successful. With neither, error data is stored and the flag
 * stays false. When the parser is absent, no result is set at all.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.StickersData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetStickersMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.StickersParser;

public class GetStickersAction extends BaseApiAction {

    protected ActionData mOutputData;
    protected boolean mSuccess;

    public GetStickersAction(Handler mHandler, int mRequestCode) {
        super(mHandler, mRequestCode);
        // Starting false means any path in doAction that never sets the flag, such as a missing
        // parser, reports failure.
        this.mSuccess = false;
    }

    @Override
    protected void doAction() {
        GetStickersMethod method = new GetStickersMethod();
        executeMethod(method);
        StickersParser parser = method.getStickersParser();

        if (parser != null) {
            if (parser.getStickers() != null) {
                mSuccess = true;
                mOutputData = new StickersData(parser.getStickers());
            } else {
                if (parser.getSuccessMessage() != null) {
                    mSuccess = true;
                    mOutputData = new ApiMessageData(parser.getSuccessMessage());
                } else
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
        // Returns null because this action is built without input data.
        return null;
    }

    @Override
    public ActionData getResultData() {
        return this.mOutputData;
    }
}
