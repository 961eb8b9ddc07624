/*
 * Shared base for the message renderers. It holds the context and layout inflater, and it decides
 * whether a recycled row fits a message. It builds the subclass's view holder by reflection and
 * tags it with the message type. It also fills the bubble side and date text that every row layout
 * shares.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;

public abstract class BaseMessageRenderer implements MessageRenderer {
    protected final LayoutInflater mInflater;
    protected final Context mContext;

    public BaseMessageRenderer(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Incoming messages get the incoming background with only the right spacer visible; outgoing
     * messages get the outgoing background with only the left spacer visible.
     */
    protected void setMessageBoxResource(Message message, MessageViewHolder holder) {
        if (message.isIncoming()) {
            holder.container.setBackgroundResource(R.drawable.chat_in_msg_back);
            holder.leftSpring.setVisibility(View.GONE);
            holder.rightSpring.setVisibility(View.VISIBLE);
        } else {
            holder.container.setBackgroundResource(R.drawable.chat_out_msg_back);
            holder.leftSpring.setVisibility(View.VISIBLE);
            holder.rightSpring.setVisibility(View.GONE);
        }
    }

    protected String getDateTimeText(Message message) {
        String date = "";
        try {
            // The pattern gives day.month.year, a comma and a space, then the hour in the 1-24
            // range and two-digit minutes. If a NumberFormatException occurs, the empty string is
            // returned.
            date = (String) DateFormat.format("dd.MM.yyyy', 'k:mm", message.getCreatedTimestamp());
        } catch (NumberFormatException ex) {
        }
        return date;
    }

    /**
     * A row is reusable only if it carries a holder created for the same message type, because
     * each type inflates its own layout and holder subclass.
     */
    protected boolean canBeReused(View convertView, Message forMessage) {
        boolean canBeReused = false;

        if (convertView != null) {
            MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
            if (holder != null && holder.messageSavedType == forMessage.getMessageType()) {
                canBeReused = true;
            }
        }

        return canBeReused;
    }

    protected MessageViewHolder createHolder(Message message) {
        MessageViewHolder holder = null;
        try {
            // Builds the holder class from getHolderClass through its no-argument constructor. If
            // reflection fails, a plain MessageViewHolder is used instead.
            holder = getHolderClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            holder = new MessageViewHolder();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            holder = new MessageViewHolder();
        }
        // canBeReused later compares against this saved type.
        holder.messageSavedType = message.getMessageType();
        return holder;
    }

    protected Class<? extends MessageViewHolder> getHolderClass(){
        return MessageViewHolder.class;
    }

    protected static class MessageViewHolder {
        TextView unread;
        TextView date;
        TextView text;
        View leftSpring;
        View rightSpring;
        View container;
        ImageView image;
        Message.MessageType messageSavedType;
    }
}
