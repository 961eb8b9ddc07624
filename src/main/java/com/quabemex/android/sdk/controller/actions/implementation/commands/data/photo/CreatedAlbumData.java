/*
 * Result of creating an album: pairs the new Album with a message string, each stored as passed
 * with no null check and returned as is by its getter.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.photo.Album;

public class CreatedAlbumData extends BaseActionData{
    private Album createdAlbum;
    private String message;

    public CreatedAlbumData(Album createdAlbum, String message) {
        this.createdAlbum = createdAlbum;
        this.message = message;
    }

    public Album getCreatedAlbum() {
        return createdAlbum;
    }

    public String getMessage() {
        return message;
    }
}
