/*
 * Base message with its type fixed to wink, not taken from the parsed type string.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.quabemex.android.sdk.dao.messages.Message;

public class Wink extends GsonMessage {

    @Override
    public Message.MessageType getMessageType() {
        return Message.MessageType.WINK;
    }
}
