/*
 * Extends a text message with an album id and a list of photo ids, passing the typed id and text
 * to MessageData.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.model.TypedId;

import java.util.List;

public class PhotoMessageData extends MessageData
{
  private int mAlbumId;
  private List<Integer> mPhotoIds;

  public PhotoMessageData(TypedId typedId, String message, int albumId, List<Integer> photoIds)
  {
    super(typedId, message);
    mAlbumId = albumId;
    // The id list is kept as given.
    mPhotoIds = photoIds;
  }

  public int getAlbumId()
  {
    return mAlbumId;
  }

  public List<Integer> getPhotoIds()
  {
    return mPhotoIds;
  }
}
