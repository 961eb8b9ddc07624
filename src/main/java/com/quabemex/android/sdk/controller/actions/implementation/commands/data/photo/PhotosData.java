/*
 * Wraps a list of Photo objects as action data and is the parent of PhotosPageData, which adds
 * paging fields; getPhotos returns the same list reference passed in.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.photo.Photo;

import java.util.List;

public class PhotosData extends BaseActionData {

    private List<Photo> mPhotos;

    public PhotosData(List<Photo> photos) {
        mPhotos = photos;
    }

    public List<Photo> getPhotos() {
        return mPhotos;
    }
}
