/*
 * Messenger event that also carries the chat text and the sender photo URL. Either stays null when
 * the JSON lacks it, and the event reports PushType.MessageAlert instead of the parent's
 * MessageText.
 */
package com.quabemex.android.sdk.controller.gcm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Latest conversations messages
 * 
 */
public class NewChatMessage extends MessengerEvent {
    private static final String TAG = NewChatMessage.class.getSimpleName();

    // nullable
    @SerializedName("messageText")
    private String messageContent;

    // nullable
    @SerializedName("sender_photo")
    private String authorPhotoUrl;

    public String getAuthorPhotoUrl() {
        return authorPhotoUrl;
    }

    public String getMessageContent() {
        return messageContent;
    }

    @Override
    public PushType getType() {
        return PushType.MessageAlert;
    }
}
