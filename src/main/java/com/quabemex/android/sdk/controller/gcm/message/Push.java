/*
 * Abstract base for every push payload. Gson fills the message text, sender and recipient ids,
 * unread count and debug flag from the JSON keys, and each subclass supplies its kind through
 * getType. toString joins the type, unread count, sender id and message into one line for logging.
 */
package com.quabemex.android.sdk.controller.gcm.message;

import com.google.gson.annotations.SerializedName;

/**
 * GCM base event message
 */
public abstract class Push {
    @SerializedName("message")            // nullable
    private String message;
    @SerializedName("userId")
    private int authorId;       // profile-sender identifier
    @SerializedName("recipientId")
    private int recipientId;    // current profile identifier
    @SerializedName("unreadCount")
    private int unreadNotificationsCount;

    @SerializedName("debug")
    private boolean debug;

    public String getMessage() {
        return message;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getUnreadNotificationsCount() {
        return unreadNotificationsCount;
    }

    public abstract PushType getType();

    @Override
    public String toString() {
        // A null message prints as the word null, e.g. "[Gift] (3): from #42: null" for a gift
        // from profile 42 with three unread notifications.
        return "[" + getType() + "] (" + unreadNotificationsCount + "): from #" + getAuthorId() + ": " + getMessage();
    }
}
