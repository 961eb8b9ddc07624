/*
 * Bundles an Album with two integer limits, one on photos per message and one on photos in the
 * album; the constructor sets all three fields and the getters return them unchanged.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.photo.Album;

public class ChatAlbumData extends BaseActionData {

    private Album mAlbum;
    /**
     * Stored without any range check, so zero or negative counts pass through as given.
     */
    private int mMaxPhotosMessage;
    private int mMaxPhotosInAlbum;

    public ChatAlbumData(Album album, int maxPhotosMessage, int maxPhotosInAlbum) {
        mAlbum = album;
        mMaxPhotosMessage = maxPhotosMessage;
        mMaxPhotosInAlbum = maxPhotosInAlbum;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    public int getMaxPhotosMessage() {
        return mMaxPhotosMessage;
    }

    public int getMaxPhotosInAlbum() {
        return mMaxPhotosInAlbum;
    }
}
