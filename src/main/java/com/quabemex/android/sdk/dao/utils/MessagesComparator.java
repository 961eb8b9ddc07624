/*
 * Orders messages by creation timestamp, earliest first.
 */
package com.quabemex.android.sdk.dao.utils;

import com.quabemex.android.sdk.dao.messages.Message;

import java.util.Comparator;

/**
 * This Comparator sort messages by Ascending.
 */
public class MessagesComparator
        implements Comparator<Message> {

    @Override
    public int compare(Message message, Message t1) {
        long compObject1 = message.getCreatedTimestamp();
        long compObject2 = t1.getCreatedTimestamp();
        // Comparing explicitly instead of subtracting avoids long overflow flipping the sign;
        // equal timestamps tie at 0.
        return compObject1 == compObject2
                ? 0 : compObject1 < compObject2
                ? -1 : 1;
    }
}
