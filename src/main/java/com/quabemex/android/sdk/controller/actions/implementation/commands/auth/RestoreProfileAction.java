/*
 * Sends RestoreProfileMethod and reports whether the server accepted it. On success the output
 * carries the server's success message, and on failure it carries error data built from the
 * parser. With no parser at all, mSuccess stays false and mOutputData stays null.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.RestoreProfileMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class RestoreProfileAction extends BaseApiAction {
    public static final String TAG = RestoreProfileAction.class.getSimpleName();

    /**
     * Declared protected, so subclasses can read or set the flag.
     */
    protected boolean mSuccess = false;

    private ActionData mOutputData;

    public RestoreProfileAction(Handler mHandler, int mRequestCode) {
        super(mHandler, mRequestCode);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "action starts....");

        BaseApiV5Method method = new RestoreProfileMethod();
        executeMethod(method);

        ApiV5ResponseParser parser = method.getResponseParser();
        // Returning early skips both assignments, so the caller sees a failure with no result
        // data.
        if (parser == null) {
            sLogger.log(TAG, "parser = null. Abort");
            return;
        }

        if (!parser.isSuccessful()) {
            sLogger.log(TAG, "Call fail : " + parser.getError());
            mOutputData = createErrorData(parser);
            mSuccess = false;
        } else {
            sLogger.log(TAG, "Call success : " + parser.getSuccessMessage());
            mOutputData = new ApiMessageData(parser.getSuccessMessage());
            mSuccess = true;
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return null;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
