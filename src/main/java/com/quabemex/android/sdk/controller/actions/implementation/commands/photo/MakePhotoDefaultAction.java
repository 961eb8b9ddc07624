/*
 * Sends one request for the photo id taken from ObjectIdData. The response parser then becomes
 * either an ApiMessageData carrying the server's success message or error data. Callers read the
 * outcome through getIsSuccessful and getResultData once doAction has run.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.MakePhotoDefaultMethod;

/**
 * Makes one photo (by id) the profile's main photo.
 */
public class MakePhotoDefaultAction extends BaseApiAction {

    private final static String TAG = MakePhotoDefaultAction.class.getSimpleName();

    private boolean mSuccess = false;
    private ObjectIdData mInputData;
    private ActionData mOutputData;

    public MakePhotoDefaultAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, ObjectIdData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Make photo #" + mInputData.getId() + " default");
        MakePhotoDefaultMethod method = new MakePhotoDefaultMethod(mInputData.getId());
        executeMethod(method);
        ApiV5ResponseParser parser = method.getResponseParser();
        // With no parser neither branch runs, so the result data stays null and mSuccess stays
        // false.
        if (parser != null) {
            // Success is decided only by the absence of a parser error. The success message is
            // passed on without being checked.
            if (parser.getError() != null) {
                mOutputData = createErrorData(parser);
            } else {
                mOutputData = new ApiMessageData(parser.getSuccessMessage());
                mSuccess = true;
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
