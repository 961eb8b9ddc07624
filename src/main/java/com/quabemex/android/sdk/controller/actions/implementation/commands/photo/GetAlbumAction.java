/*
 * Loads one album with a first page of its photos and returns it as a one-element AlbumsData, the
 * same type GetAlbumsAction produces. doAction runs GetAlbumMethod and attaches the returned
 * photos to the album as preview photos. It marks success only when the parser holds an album.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AlbumRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AlbumsData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.AlbumsParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.GetAlbumMethod;
import com.quabemex.android.sdk.dao.photo.Album;

import java.util.ArrayList;
import java.util.List;

public class GetAlbumAction extends BaseApiAction {

    private static final String TAG = GetAlbumAction.class.getSimpleName();
    private boolean mSuccess = false;
    private ActionData mOutputData;
    private AlbumRequestData mInputData;

    public GetAlbumAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, AlbumRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "do action");
        // Offset and size are fixed at 0 and 10, so only that first page is requested.
        // GetAlbumPhotosAction calls the same method with paging taken from its input instead.
        GetAlbumMethod method = new GetAlbumMethod(mInputData.getProfileId(), mInputData.getAlbumId(), 0, 10);
        executeMethod(method);
        if (method.getPhotoParser() != null) {
            AlbumsParser parser = method.getPhotoParser();
            if(parser.getAlbum() != null) {
                // When the photo list is null, the album's preview photos are left untouched
                // rather than cleared.
                if(parser.getPhotos() != null){
                    parser.getAlbum().setPreviewPhotos(parser.getPhotos());
                }
                List<Album> albums = new ArrayList<>();
                albums.add(parser.getAlbum());
                mOutputData = new AlbumsData(albums);
                mSuccess = true;
            }else{
                // Error data here is built from the method, not from the parser. When there is no
                // parser at all, neither branch runs and the result stays null.
                mOutputData = createErrorData(method);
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
