/*
 * Plain holder of public fields describing one new message: ids, author name, picture and gender
 * flag, text and folder, with no constructor logic or checks.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import android.graphics.Bitmap;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class NewMessagePresentation extends BaseActionData
{
  public int messageId;
  public int authorId;
  public int recipientId;
  public String authorName;
  public Bitmap authorBitmap;
  public boolean authorIsMale;
  public String messageText;
  public int folderId;
}
