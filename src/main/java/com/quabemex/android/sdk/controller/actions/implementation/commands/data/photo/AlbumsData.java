/*
 * Wraps a list of Album objects as action data; getAlbums returns the very list reference passed
 * in, not a copy.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.photo.Album;

import java.util.List;

public class AlbumsData extends BaseActionData {

    private List<Album> mAlbums;

    public AlbumsData(List<Album> albums) {
        mAlbums = albums;
    }

    public List<Album> getAlbums() {
        return mAlbums;
    }
}
