/*
 * Deletes one album by its id with a single API call and reports the outcome. doAction reads the
 * response parser: no error means success, with the server's success message as the result, while
 * an error becomes error data. If there is no parser, both fields keep their defaults.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.DeleteAlbumRequestData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.DeleteAlbumMethod;

public class DeleteAlbumAction extends BaseApiAction{

    private static final String TAG = DeleteAlbumAction.class.getSimpleName();

    private DeleteAlbumRequestData mInputData;
    private ActionData mOutputData;

    /**
     * Defaults to false as a Java field, and that is what getIsSuccessful reports when no parser
     * comes back.
     */
    private boolean mSuccess;

    public DeleteAlbumAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, DeleteAlbumRequestData.class);
    }

    @Override
    protected void doAction() {
        DeleteAlbumMethod deleteAlbumMethod = new DeleteAlbumMethod(mInputData.getAlbumId());
        executeMethod(deleteAlbumMethod);

        ApiV5ResponseParser parser = deleteAlbumMethod.getResponseParser();
        if(parser != null){
            // Unlike TypedIdAction, success here is judged by the absence of an error, so the
            // ApiMessageData may carry a null success message.
            if(parser.getError() == null){
                mSuccess = true;
                mOutputData = new ApiMessageData(parser.getSuccessMessage());
            }else{
                mSuccess = false;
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
