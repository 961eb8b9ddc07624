/*
 * Issues one status request for a request id taken from UploadingSocialPhotosData, the same type
 * PostSocialPhotosAction returns. That upload result can therefore be fed back here for repeated
 * polling. A parsed status becomes UploadingSocialPhotosStatusData. Each run is a single request;
 * the action itself neither repeats nor waits.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.UploadingSocialPhotosData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.UploadingSocialPhotosStatusData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.UploadSocialPhotosStatusParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.UploadSocialPhotosStatusMethod;

/**
 * Reads the status of a social-network photo upload by its server request id.
 */
public class UploadSocialPhotosStatusAction extends BaseApiAction {

    private static final String TAG = UploadSocialPhotosStatusAction.class.getSimpleName();

    private boolean mSuccess = false;
    private UploadingSocialPhotosData mInputData;
    private ActionData mOutputData;

    public UploadSocialPhotosStatusAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, UploadingSocialPhotosData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Get upload status of request #" + mInputData.getRequestId());
        UploadSocialPhotosStatusMethod method = new UploadSocialPhotosStatusMethod(mInputData.getRequestId());
        executeMethod(method);
        UploadSocialPhotosStatusParser parser = method.getUploadSocialPhotosStatusParser();
        // A null parser skips both branches, leaving the result data null and mSuccess false.
        if (parser != null) {
            // Both conditions are needed. A successful response with no status object is still
            // treated as an error: a parser that reports success but has a null status goes to
            // createErrorData.
            if (parser.isSuccessful() && parser.getSocialPhotosUploadStatus() != null) {
                mOutputData = new UploadingSocialPhotosStatusData(parser.getSocialPhotosUploadStatus());
                mSuccess = true;
            } else {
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
