package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

/**
 * Contains folder's id and form builder with data to edit folder.
 */

public class FolderEditData extends FormBuilderData
{
  private int mFolderId;

  /**
   * The builder goes to FormBuilderData, and the folder id is kept here next to it.
   */
  public FolderEditData(FormBuilder builder, int folderId)
  {
    super(builder);
    mFolderId = folderId;
  }

  public int getFolderId()
  {
    return mFolderId;
  }
}
