/*
 * Extends PhotosData with the Album the photos belong to plus an offset and a size, so one page of
 * photos can be described; the photo list itself goes to the parent constructor.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;

import java.util.List;

public class PhotosPageData extends PhotosData {

    private Album mAlbum;
    private int mOffset;
    private int mSize;

    public PhotosPageData(Album album, List<Photo> photos, int offset, int size) {
        super(photos);
        mAlbum = album;
        mOffset = offset;
        mSize = size;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getSize() {
        return mSize;
    }
}
