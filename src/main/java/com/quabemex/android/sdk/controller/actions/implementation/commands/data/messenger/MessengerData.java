/*
 * Bundles messenger state for an action: folders, messages, the current folder, a recipient and a
 * photo attachment flag. Each constructor fills only its own fields, so the getters for the rest
 * return null or false.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.dao.messages.Message;

import java.util.List;

public class MessengerData extends BaseActionData
{
  private List<Folder> mFolders;
  private List<Message> mMessages;
  private Folder mCurrFolder;
  private Contact mRecipient;
  /**
   * Stays false unless the five-argument constructor is used.
   */
  private boolean mPhotoAttachmentAllow;

  /**
   * Only the folders are set; messages, current folder and recipient stay null.
   */
  public MessengerData(List<Folder> folders)
  {
    mFolders = folders;
  }

  /**
   * Recipient only; both lists stay null.
   */
  public MessengerData(Contact contact)
  {
    mRecipient = contact;
  }

  /**
   * Leaves the photo flag false.
   */
  public MessengerData(List<Folder> folders, List<Message> messages, Folder folder, Contact recipient)
  {
    mFolders = folders;
    mMessages = messages;
    mCurrFolder = folder;
    mRecipient = recipient;
  }

  public MessengerData(Folder currFolder)
  {
    mCurrFolder = currFolder;
  }

  public MessengerData(List<Folder> folders, List<Message> messages, Folder folder, Contact recipient, boolean photoAttachmentAllow)
  {
    // Delegates the four shared fields to the other constructor, then sets the flag.
    this(folders, messages, folder, recipient);
    mPhotoAttachmentAllow = photoAttachmentAllow;
  }

  // region Public methods

  public List<Folder> getFolders()
  {
    return mFolders;
  }

  public List<Message> getMessages()
  {
    return mMessages;
  }

  public Folder getCurrentFolder()
  {
    return mCurrFolder;
  }

  public Contact getRecipient()
  {
    return mRecipient;
  }

  public boolean isPhotoAttachmentAllow()
  {
    return mPhotoAttachmentAllow;
  }

  // endregion
}
