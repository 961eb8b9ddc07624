/*
 * Collects social photos to upload together with the id of the album they go to; addSocialPhoto
 * appends in call order, and getSocialPhotos returns that same list rather than a copy.
 */
package com.quabemex.android.sdk.dao.photo.social;

import java.util.ArrayList;
import java.util.List;

public class SocialPhotosUploadingCollection {

    private int mAlbumIdForUploading;

    private List<SocialPhoto> mSocialPhotos = new ArrayList<SocialPhoto>();

    public int getAlbumIdForUploading() {
        return mAlbumIdForUploading;
    }

    public List<SocialPhoto> getSocialPhotos() {
        return mSocialPhotos;
    }

    public void addSocialPhoto(SocialPhoto socialPhoto) {
        mSocialPhotos.add(socialPhoto);
    }

    public void setAlbumIdForUploading(int albumIdForUploading) {
        mAlbumIdForUploading = albumIdForUploading;
    }
}
