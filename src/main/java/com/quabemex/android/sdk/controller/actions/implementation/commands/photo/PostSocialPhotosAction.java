/*
 * Sends the chosen social-network photos and the target album id in one request. When the parser
 * reports success, only the server's request id is returned, wrapped in UploadingSocialPhotosData.
 * That same type is the input of UploadSocialPhotosStatusAction, so a caller can pass this result
 * straight back to read upload progress.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.SocialPhotosUploadData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.UploadingSocialPhotosData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.UploadSocialPhotosParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.PostSocialPhotosMethod;

/**
 * Asks the server to upload social-network photos into an album; returns the server's request id
 * for status polling.
 */
public class PostSocialPhotosAction extends BaseApiAction {

    private static final String TAG = PostSocialPhotosAction.class.getSimpleName();

    private boolean mSuccess = false;
    private SocialPhotosUploadData mInputData;
    private ActionData mOutputData;

    public PostSocialPhotosAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, SocialPhotosUploadData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Upload social photos to album #" + mInputData.getAlbumIdForUploading());
        // Both the album id and the photo list come from the input unchanged; this action neither
        // filters nor checks them.
        PostSocialPhotosMethod method = new PostSocialPhotosMethod(mInputData.getAlbumIdForUploading(), mInputData.getSocialPhotos());
        executeMethod(method);
        UploadSocialPhotosParser parser = method.getUploadSocialPhotosParser();
        // Without a parser, the result stays null and success stays false. With a parser, its own
        // success flag chooses between the request id and error data.
        if (parser != null) {
            if (parser.isSuccessful()) {
                mOutputData = new UploadingSocialPhotosData(parser.getRequestId());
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
