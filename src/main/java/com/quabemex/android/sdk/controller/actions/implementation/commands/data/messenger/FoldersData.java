/*
 * Wraps a list of folders as action data, storing and returning the given reference without
 * copying it.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.messages.Folder;

import java.util.List;

/**
 * Data class represents available folders
 */

public class FoldersData extends BaseActionData
{
  private List<Folder> mFolders;

  public FoldersData(List<Folder> folders)
  {
    // A null list is accepted and returned as null.
    mFolders = folders;
  }

  public List<Folder> getFolders()
  {
    return mFolders;
  }
}
