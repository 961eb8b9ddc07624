/*
 * Sends a photo message as a POST whose JSON body adds an album id and a list of photo ids to the
 * text and typed id written by SendMessageMethod. The path is built directly and ends in
 * photoMessage.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.model.TypedId;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a photo message
 * 
 */
public class SendPhotoMessageMethod extends SendMessageMethod {
    private static final String TAG = SendPhotoMessageMethod.class
            .getSimpleName();

    interface Keys {
        String KEY_ALBUM_ID = "albumId";

        String KEY_PHOTO_IDS = "photos";
    }

    private int mAlbumsId;

    private List<Integer> mPhotoIds;

    /**
     * Constructor for the SendPhotoMessage method
     * 
     * @param typedId
     * @param message
     * @param albumsId
     * @param photoIds
     */
    public SendPhotoMessageMethod(TypedId typedId, String message,
            int albumsId, List<Integer> photoIds) {
        super(typedId, message);
        mPhotoIds = photoIds;
        mAlbumsId = albumsId;
    }

    @Override
    public JSONObject getPostJSONData() {
        // Calling the parent first keeps message and the typed id key in the body before albumId
        // and photos are added.
        JSONObject result = super.getPostJSONData();

        try {
            result.put(Keys.KEY_ALBUM_ID, mAlbumsId);
            // The photo id list is written as a JSON array under the photos key.
            result.put(Keys.KEY_PHOTO_IDS, new JSONArray(mPhotoIds));
        } catch (JSONException e) {
            sLogger.log(TAG, "Error while building post data", e);
        }

        return result;
    }

    @Override
    public String getMethod() {
        // Bypasses the parent's /post suffix; user 42 gives users/42/photoMessage.
        return getTypedUrl() + getTypedId().getId() + "/photoMessage";
    }

}
