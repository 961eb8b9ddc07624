/*
 * Extends content page data with an online-only flag; only the folder-based constructor sets it,
 * while the four-int constructor leaves it false.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ContentPageData;

public class ContactsPageData extends ContentPageData
{
  private boolean mOnlineOnly;

  public ContactsPageData(int id, int type, int offset, int limit)
  {
    // No flag parameter here, so mOnlineOnly stays false.
    super(id, type, offset, limit);
  }

  public ContactsPageData(int folderId, int offset, int limit, boolean onlineOnly)
  {
    super(folderId, offset, limit);
    mOnlineOnly = onlineOnly;
  }

  public boolean isOnlineOnly()
  {
    return mOnlineOnly;
  }
}
