/*
 * Contract for loading a social network's albums into an albums callback.
 */
package com.quabemex.android.sdk.dao.photo.social;

import com.quabemex.android.sdk.dao.photo.PhotoManager;

public interface LoadAlbumsStrategy {
    void loadAlbums(PhotoManager.AlbumsCallback callback);
}
