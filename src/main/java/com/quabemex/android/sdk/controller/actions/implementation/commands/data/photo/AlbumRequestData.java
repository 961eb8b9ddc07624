/*
 * Describes an album request for a profile, optionally naming one album or asking for the first
 * photos to be loaded; each constructor sets at most one of these extras, so the others keep their
 * defaults.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class AlbumRequestData extends BaseActionData {
    private int mProfileId;
    private boolean loadFirstPhotos = false;
    /**
     * Left at 0 by the constructors that do not take an album id.
     */
    private int mAlbumId;

    public AlbumRequestData(int profileId) {
        mProfileId = profileId;
    }

    public AlbumRequestData(int profileId, int albumId) {
        mProfileId = profileId;
        mAlbumId = albumId;
    }

    public AlbumRequestData(int profileId, boolean loadFirstPhotos) {
        mProfileId = profileId;
        this.loadFirstPhotos = loadFirstPhotos;
    }

    public int getProfileId() {
        return mProfileId;
    }

    public boolean isLoadFirstPhotos() {
        return loadFirstPhotos;
    }

    public int getAlbumId() {
        return mAlbumId;
    }
}
