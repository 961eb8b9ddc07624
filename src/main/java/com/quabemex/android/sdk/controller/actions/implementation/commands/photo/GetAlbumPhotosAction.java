/*
 * Loads one page of photos from an album. doAction maps the page request onto GetAlbumMethod and,
 * when the parser holds an album, wraps it into PhotosPageData with its photos and the requested
 * offset and size. A parser without an album yields error data; a missing parser leaves no result
 * and mSuccess false.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ContentPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.PhotosPageData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.AlbumsParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.GetAlbumMethod;

import java.util.ArrayList;

public class GetAlbumPhotosAction extends BaseApiAction {

    private static final String TAG = "GetAlbumPhotosAction";

    private boolean mSuccess = false;
    private ActionData mOutputData;
    private ContentPageData mInputData;

    public GetAlbumPhotosAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, ContentPageData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "do action");
        // Subject profile id and subject id fill the same argument positions that GetAlbumAction
        // fills with profile id and album id.
        GetAlbumMethod method = new GetAlbumMethod(mInputData.getSubjectProfileId(), mInputData.getSubjectId(), mInputData.getOffset(), mInputData.getSize());
        executeMethod(method);
        AlbumsParser parser = method.getPhotoParser();
        if (parser != null) {
            if (parser.getAlbum() != null) {
                mSuccess = true;
                // A null photo list is replaced by an empty one, so the page never holds a null
                // list. Offset and size are copied from the input, not taken from the response;
                // for example, offset 20 and size 10 produce a page tagged with 20 and 10.
                mOutputData = new PhotosPageData(parser.getAlbum(), parser.getPhotos() == null ? new ArrayList<>() : parser.getPhotos(), mInputData.getOffset(), mInputData.getSize());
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
