/*
 * Chains two requests for the subject profile in ContentPageData. The first fetches the album
 * list, which is searched with GetDefaultAlbumAction.findDefaultAlbum; the second fetches one page
 * of the album found, using the input's offset and size. Each step ends the action early on
 * failure, so mSuccess becomes true only when the second parser carries an album. The page is
 * returned as PhotosPageData, which keeps the requested offset and size next to the photos.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ContentPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.PhotosPageData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.AlbumsParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.GetAlbumMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.GetAlbumsMethod;
import com.quabemex.android.sdk.dao.photo.Album;

import java.util.ArrayList;

/**
 * Fetches one page of photos of a profile's default album: finds the album in the profile's
 * album list, then loads the page as GetAlbumPhotosAction does.
 */
public class GetDefaultPhotosAction extends BaseApiAction {

    private static final String TAG = GetDefaultPhotosAction.class.getSimpleName();

    private boolean mSuccess = false;
    private ActionData mOutputData;
    private ContentPageData mInputData;

    public GetDefaultPhotosAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, ContentPageData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "do action");
        int profileId = mInputData.getSubjectProfileId();
        // The first-photos flag is always false here, unlike GetDefaultAlbumAction, which passes
        // the caller's choice; the photos come from the second request.
        GetAlbumsMethod albumsMethod = new GetAlbumsMethod(profileId, false);
        executeMethod(albumsMethod);
        AlbumsParser albumsParser = albumsMethod.getPhotoParser();
        // Without a parser the action ends with no result data at all. The no-default-album case
        // below differs: it sets error data.
        if (albumsParser == null) {
            return;
        }
        Album album = GetDefaultAlbumAction.findDefaultAlbum(albumsParser.getAlbums());
        if (album == null) {
            sLogger.log(TAG, "Default album doesn't available", true);
            mOutputData = createErrorData(albumsParser);
            return;
        }

        // The page is addressed by profile id and album id together. The caller's offset and size
        // pass through unchanged; for example, offset 40 and size 20 ask for the third page of 20.
        GetAlbumMethod method = new GetAlbumMethod(profileId, album.getId(), mInputData.getOffset(), mInputData.getSize());
        executeMethod(method);
        AlbumsParser parser = method.getPhotoParser();
        // A null parser here also leaves mOutputData null and mSuccess false.
        if (parser != null) {
            if (parser.getAlbum() != null) {
                mSuccess = true;
                // A null photo list becomes an empty list, so an album with no photos on this page
                // still counts as a success with zero items.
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
