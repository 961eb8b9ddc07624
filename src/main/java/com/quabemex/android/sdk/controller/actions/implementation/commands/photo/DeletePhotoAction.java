/*
 * Deletes one photo by its id with a single API call. doAction logs the id, runs DeletePhotoMethod
 * and reads its response parser: an error yields error data, and anything else counts as success.
 * When no parser comes back, mSuccess stays false and there is no result.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.DeletePhotoMethod;

public class DeletePhotoAction extends BaseApiAction {

    private final static String TAG = DeletePhotoAction.class.getSimpleName();

    private boolean mSuccess = false;
    private ObjectIdData mInputData;
    private ActionData mOutputData;

    public DeletePhotoAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, ObjectIdData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Delete photo #" + mInputData.getId());
        DeletePhotoMethod deletePhotoMethod = new DeletePhotoMethod(mInputData.getId());
        executeMethod(deletePhotoMethod);
        if(deletePhotoMethod.getResponseParser() != null){
            ApiV5ResponseParser responseParser = deletePhotoMethod.getResponseParser();
            // An error in the response takes priority over any success message the response may
            // also hold.
            if(responseParser.getError() != null){
                mOutputData = createErrorData(responseParser);
                mSuccess = false;
            }else{
                // A success message is optional here. Without one the action still reports success
                // but getResultData returns null, so callers cannot rely on having result data
                // after a success.
                if(responseParser.getSuccessMessage() != null){
                    mOutputData = new ApiMessageData(responseParser.getSuccessMessage());
                }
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
