/*
 * Push payload for a messenger event. Gson fills the folder id, message id, author name and author
 * gender from the JSON keys named in the annotations, and read-only getters expose them. It
 * reports PushType.MessageText unless a subclass overrides getType.
 */
package com.quabemex.android.sdk.controller.gcm.message;

import com.google.gson.annotations.SerializedName;

  /**
  * Common Event message representation
  * 
  */
public class MessengerEvent extends Push {
    private static final String TAG = MessengerEvent.class.getSimpleName();

    @SerializedName("folderId")
    private int messageFolderId;

    @SerializedName("messageId")
    private int messageId;

    @SerializedName("userName")
    private String authorName;

    @SerializedName("userGender")
    private String authorGender;

    public int getMessageFolderId() {
        return messageFolderId;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorGender() {
        return authorGender;
    }

    public boolean authorIsMale() {
        // Only the value "m", in any letter case, counts as male; a null or any other gender
        // string gives false.
        return this.authorGender != null && this.authorGender.equalsIgnoreCase("m");
    }

    @Override
    public PushType getType() {
        return PushType.MessageText;
    }
}
