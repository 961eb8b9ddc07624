/*
 * Uploads a local image file into an album using two API calls. doAction first requests an upload
 * URL, then posts the file to that URL with UploadPhotoMethod, forwarding upload progress through
 * mProgressCallback to onExecutionProgress. It checks mCancelled between the calls and after them,
 * and every early exit leaves mSuccess false. Only a parser that returns a photo produces
 * AddedPhotoData; other failures produce error data or no result at all.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;
import android.text.TextUtils;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AddPhotoRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AddedPhotoData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.PhotoUploadParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.GetUploadUrlMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.UploadPhotoMethod;
import com.quabemex.android.sdk.controller.api.utils.HttpUrlConnectionProxy;

public class AddPhotoAction extends BaseApiAction
{
    private static final String TAG = AddPhotoAction.class.getSimpleName();

    private boolean mSuccess;
    private AddPhotoRequestData mInputData;
    private ActionData mOutputData;
    /**
     * Adapter handed to UploadPhotoMethod so that each progress value reported during the upload
     * reaches this action's onExecutionProgress.
     */
    private HttpUrlConnectionProxy.ProgressCallback mProgressCallback = new HttpUrlConnectionProxy.ProgressCallback() {
        @Override
        public void onProgress(int progress) {
            onExecutionProgress(progress);
        }
    };

    public AddPhotoAction(Handler callbackHandler, int callbackCode, ActionData inputData)
    {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, AddPhotoRequestData.class);
    }

    @Override
    protected void doAction()
    {
        sLogger.log(TAG, "Add photo to "+ (mInputData.isForDefault() ? "default ":"#"+mInputData.getAlbumId())+ "album, from: "+mInputData.getFilePath());
        GetUploadUrlMethod urlMethod = new GetUploadUrlMethod();
        executeMethod(urlMethod);
        if (!urlMethod.isSuccessful()) {
            mOutputData = createErrorData(urlMethod);
            sLogger.log(TAG, "Upload url unavailable with error");
            return;
        }
        // A successful URL request without a usable URL ends the action with no result data, so
        // getResultData returns null and getIsSuccessful returns false.
        if (urlMethod.getUploadUrlParser() == null || TextUtils.isEmpty(urlMethod.getUploadUrlParser().getUploadUrl())) {
            sLogger.log(TAG, "Upload url unavailable without reason");
            return;
        }

        String uploadUrl = urlMethod.getUploadUrlParser().getUploadUrl();
        sLogger.log(TAG, "Upload url: "+uploadUrl);

        // Checked after the URL request so that a cancel arriving before the upload skips sending
        // the file. The action then ends without any result.
        if (mCancelled) {
            return;
        }
        UploadPhotoMethod uploadMethod = new UploadPhotoMethod(mProgressCallback, uploadUrl, mInputData.getFilePath(), mInputData.getAlbumId());

        executeMethod(uploadMethod);

        if (!uploadMethod.isSuccessful()) {
            mOutputData = createErrorData(uploadMethod);
            sLogger.log(TAG, "Upload failed with error");
            return;
        }

        if (uploadMethod.getPhotoUploadParser() == null) {
            sLogger.log(TAG, "Upload failed without reason");
            return;
        }

        // A cancel during the upload discards the parsed response, leaving mSuccess false and no
        // output even if the upload itself succeeded.
        if (mCancelled) {
            return;
        }

        PhotoUploadParser parser = uploadMethod.getPhotoUploadParser();
        // Success is decided by the photo object, not by a success message. A parsed response
        // without a photo is turned into error data built from the parser.
        if (parser.getPhoto() == null) {
            mSuccess = false;
            mOutputData = createErrorData(parser);
        } else {
            mSuccess = true;
            mOutputData = new AddedPhotoData(parser.getPhoto(), parser.getSuccessMessage());
        }
    }

    @Override
    public boolean getIsSuccessful()
    {
        return mSuccess;
    }

    @Override
    public ActionData getInputData()
    {
        return mInputData;
    }

    @Override
    public ActionData getResultData()
    {
        return mOutputData;
    }
}
