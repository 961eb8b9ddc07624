/*
 * Turns the result of an album creation action into CreateAlbumCallback calls. CreatedAlbumData
 * gives onSuccess with the new album and the server message, any other data gives onFail, and
 * progress is ignored.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.CreatedAlbumData;
import com.quabemex.android.sdk.dao.photo.PhotoManager;

public class CreateAlbumCallbackAdapter extends GenericCallbackAdapter<PhotoManager.CreateAlbumCallback> {

    @Override
    protected void onActionSuccess(int actionCode, ActionData data, PhotoManager.CreateAlbumCallback callback) {
        CreatedAlbumData createdAlbumData = validateData(data, CreatedAlbumData.class);

        // Other data is passed on as the error only when it is an SDKActionErrorData; otherwise
        // the error is null.
        if(createdAlbumData == null){
            callback.onFail(actionCode, SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData) data : null);
        }
        else {
            callback.onSuccess(actionCode, createdAlbumData.getCreatedAlbum(), createdAlbumData.getMessage());
        }
    }

    @Override
    protected void onActionProgress(int actionCode, int progress, PhotoManager.CreateAlbumCallback callback) {

    }

    @Override
    protected void onActionFail(int actionCode, SDKActionErrorData errorData, PhotoManager.CreateAlbumCallback callback) {
        callback.onFail(actionCode, errorData);
    }
}
