/*
 * Turns the raw result of a photo upload action into AddPhotoCallback calls. An AddedPhotoData
 * result becomes onSuccess with the photo and the server message, progress is passed straight
 * through, and any other data ends in onFail.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AddedPhotoData;
import com.quabemex.android.sdk.dao.photo.PhotoManager;

public class AddPhotoCallbackAdapter extends GenericCallbackAdapter<PhotoManager.AddPhotoCallback> {
    private static final String TAG = AddPhotoCallbackAdapter.class.getSimpleName();

    @Override
    protected void onActionSuccess(int actionCode, ActionData data, PhotoManager.AddPhotoCallback callback) {
        // With a null callback the result is dropped.
        if(callback != null){
            AddedPhotoData addedPhotoData = validateData(data, AddedPhotoData.class);
            // A result that is not AddedPhotoData counts as a failure. It is forwarded as the
            // error only when it is itself an SDKActionErrorData; otherwise the error is null.
            if(addedPhotoData == null){
                onActionFail(actionCode, SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData) data : null, callback);
            }
            else {
                callback.onSuccess(actionCode, addedPhotoData.getPhoto(), addedPhotoData.getMessage());
            }
        }
    }

    @Override
    protected void onActionProgress(int actionCode, int progress, PhotoManager.AddPhotoCallback callback) {
        callback.onProgress(actionCode, progress);
    }

    @Override
    protected void onActionFail(int actionCode, SDKActionErrorData errorData, PhotoManager.AddPhotoCallback callback) {
        if(callback != null){
            callback.onFail(actionCode, errorData);
        }
    }
}
