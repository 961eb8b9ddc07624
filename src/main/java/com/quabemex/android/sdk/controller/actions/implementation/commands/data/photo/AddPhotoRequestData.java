/*
 * Holds a photo file path and an optional target album id for an add-photo request.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class AddPhotoRequestData extends BaseActionData {

    /**
     * Stays -1 when the path-only constructor is used, so isForDefault returns true; any negative
     * id passed in counts the same way.
     */
    private int mAlbumId = -1;
    private String mFilePath;

    public AddPhotoRequestData(int albumId, String filePath) {
        mAlbumId = albumId;
        mFilePath = filePath;
    }

    public AddPhotoRequestData(String filePath) {
        mFilePath = filePath;
    }

    public boolean isForDefault(){
        return mAlbumId < 0;
    }

    public int getAlbumId() {
        return mAlbumId;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
