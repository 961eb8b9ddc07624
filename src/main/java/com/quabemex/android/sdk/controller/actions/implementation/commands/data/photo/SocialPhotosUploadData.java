/*
 * Names the album id that a list of social Photo objects should be uploaded into; both values are
 * stored as given and read back through the two getters.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.photo.Photo;

import java.util.List;

public class SocialPhotosUploadData extends BaseActionData{

    /**
     * No default applies, since the single constructor always sets it.
     */
    private int mAlbumIdForUploading;
    private List<Photo> mSocialPhotos;

    public SocialPhotosUploadData(int albumIdForUploading, List<Photo> socialPhotos) {
        mAlbumIdForUploading = albumIdForUploading;
        mSocialPhotos = socialPhotos;
    }

    public int getAlbumIdForUploading() {
        return mAlbumIdForUploading;
    }

    public List<Photo> getSocialPhotos() {
        return mSocialPhotos;
    }
}
