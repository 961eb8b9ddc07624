/*
 * Base message parsed by Gson from the JSON keys id, incoming, unread, type, created and message.
 * Subclasses add their own options and override the type getter with a fixed value.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class GsonMessage implements Message {
    private final static String TAG = "GsonMessage";
    private final static QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();
    /*
        Cached result of Message#getMessageType
     */
    private MessageType mMessageType = null;

    @SerializedName("id")
    private int mId;

    @SerializedName("incoming")
    private boolean mIsIncoming;

    @SerializedName("unread")
    private boolean mIsUnread;

    @SerializedName("type")
    private String mType;

    @SerializedName("created")
    private long mCreatedTimeStamp;

    @SerializedName("message")
    private String mText;

    public int getId() {
        return mId;
    }

    public boolean isIncoming() {
        return mIsIncoming;
    }

    public boolean isUnread() {
        return mIsUnread;
    }

    public String getType() {
        return mType;
    }

    @Override
    public MessageType getMessageType() {
        if (mMessageType == null) {
            // The type is looked up from the raw type string only on the first call; later calls
            // return the cached value.
            mMessageType = MessageType.getTypeByString(mType);
        }
        return mMessageType;
    }

    public long getCreatedTimestamp() {
        return mCreatedTimeStamp;
    }

    public String getText() {
        return mText;
    }

    @Override
    public String toString() {
        // For type text, incoming, id 5 and text hi this gives "Message: [text],  incoming  #5:
        // hi". An outgoing message reads "Message: [text], outgoing #5: hi".
        return "Message: [" + mType + "], "
                + (mIsIncoming ? " incoming " : "outgoing") +
                " #" + mId + ": " + mText;
    }
}
