/*
 * Pairs a typed id, held by the parent, with the int id of one sticker; the getter returns the id
 * as given.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.TypedIdData;
import com.quabemex.android.sdk.model.TypedId;

public class StickerData extends TypedIdData
{
  private int mStickerId;

  public StickerData(TypedId typedId, int stickerId)
  {
    super(typedId);
    mStickerId = stickerId;
  }

  public int getStickerId()
  {
    return mStickerId;
  }
}
