/*
 * Names the album to delete and whether the photos inside it should be deleted too; the
 * one-argument constructor keeps deletePhotosInside false.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class DeleteAlbumRequestData extends BaseActionData {
    /**
     * False unless the two-argument constructor is given true.
     */
    private boolean deletePhotosInside = false;
    private int albumId;

    public DeleteAlbumRequestData(int albumId) {
        this.albumId = albumId;
    }

    public DeleteAlbumRequestData(int albumId, boolean deletePhotosInside) {
        this.deletePhotosInside = deletePhotosInside;
        this.albumId = albumId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public boolean isDeletePhotosInside() {
        return deletePhotosInside;
    }
}
