package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.IdsData;

import java.util.List;

/**
 * Contains list of contact ids and id of folder to move.
 */
public class MoveContactsData extends IdsData
{
  private int mFolderId;

  /**
   * The list goes to IdsData as given, and the target folder id is kept here.
   */
  public MoveContactsData(List<Integer> ids, int folderId)
  {
    super(ids);
    mFolderId = folderId;
  }

  public int getFolderId()
  {
    return mFolderId;
  }
}
