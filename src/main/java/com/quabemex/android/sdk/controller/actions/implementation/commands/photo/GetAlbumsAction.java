/*
 * Loads all albums of a profile in one call, with or without their first photos as
 * isLoadFirstPhotos requests. A parser that holds an album list gives AlbumsData and success.
 * Every other outcome is logged and turned into error data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AlbumRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AlbumsData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.AlbumsParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.GetAlbumsMethod;

public class GetAlbumsAction extends BaseApiAction {

    private static final String TAG = "GetAlbumsAction";
    private boolean mSuccess = false;
    private ActionData mOutputData;
    private AlbumRequestData mInputData;

    public GetAlbumsAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, AlbumRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "do action");
        GetAlbumsMethod method = new GetAlbumsMethod(mInputData.getProfileId(), mInputData.isLoadFirstPhotos());
        executeMethod(method);
        AlbumsParser parser = method.getPhotoParser();
        // Unlike the other photo actions, a missing parser also goes to the failure branch, so
        // mOutputData is assigned on every path. In that case createErrorData receives null.
        if (parser != null && parser.getAlbums() != null) {
            mOutputData = new AlbumsData(parser.getAlbums());
            mSuccess = true;
        } else {
            // The log message distinguishes a missing parser from a parser without albums, since
            // both cases reach this branch.
            sLogger.log(TAG, (parser == null) ? "Parser doesn't available" : "Albums doesn't available", true);
            mOutputData = createErrorData(parser);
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
