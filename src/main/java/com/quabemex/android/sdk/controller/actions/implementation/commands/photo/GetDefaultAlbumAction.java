/*
 * Runs one albums request for the profile named in the AlbumRequestData and scans the parsed list
 * for the album flagged default. getIsSuccessful, getResultData and getInputData expose the
 * outcome that doAction writes into mSuccess and mOutputData, so read them only after doAction has
 * run. findDefaultAlbum is package-visible, and GetDefaultPhotosAction reuses the same search.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AlbumRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AlbumsData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.AlbumsParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.GetAlbumsMethod;
import com.quabemex.android.sdk.dao.photo.Album;

import java.util.Collections;
import java.util.List;

/**
 * Fetches a profile's albums and returns its default album as a single-element AlbumsData.
 */
public class GetDefaultAlbumAction extends BaseApiAction {

    private static final String TAG = GetDefaultAlbumAction.class.getSimpleName();
    private boolean mSuccess = false;
    private ActionData mOutputData;
    private AlbumRequestData mInputData;

    public GetDefaultAlbumAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        // The input is kept here in its typed form, so doAction reads the profile id and the
        // first-photos flag without casting.
        mInputData = validateInputData(inputData, AlbumRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "do action");
        GetAlbumsMethod method = new GetAlbumsMethod(mInputData.getProfileId(), mInputData.isLoadFirstPhotos());
        executeMethod(method);
        AlbumsParser parser = method.getPhotoParser();
        // A missing parser and a list without a default album both go to the error branch. With a
        // null parser, createErrorData is called with null.
        Album album = parser == null ? null : findDefaultAlbum(parser.getAlbums());
        if (album != null) {
            // The one-element list lets callers that expect the albums result type read the
            // default album as its only entry.
            mOutputData = new AlbumsData(Collections.singletonList(album));
            mSuccess = true;
        } else {
            sLogger.log(TAG, "Default album doesn't available", true);
            mOutputData = createErrorData(parser);
        }
    }

    /**
     * Returns the album marked default, or null when the list is null or has none.
     */
    static Album findDefaultAlbum(List<Album> albums) {
        if (albums != null) {
            for (Album album : albums) {
                // The first match wins: if two albums are flagged default, the one earlier in the
                // parsed list is returned.
                if (album.getIsDefault()) {
                    return album;
                }
            }
        }
        return null;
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
