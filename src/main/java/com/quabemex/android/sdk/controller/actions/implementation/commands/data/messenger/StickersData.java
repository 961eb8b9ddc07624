/*
 * Holds a list of sticker options as action data; getStickerModels returns the stored reference,
 * so a null or caller-modified list shows through.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.messages.implementation.messages.StickerOptions;

import java.util.List;

public class StickersData extends BaseActionData
{
  private List<StickerOptions> mStickerOptions;

  public StickersData(List<StickerOptions> stickerOptions)
  {
    // Stored without a copy.
    mStickerOptions = stickerOptions;
  }

  public List<StickerOptions> getStickerModels()
  {
    return mStickerOptions;
  }
}
