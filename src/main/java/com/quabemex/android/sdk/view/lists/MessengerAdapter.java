package com.quabemex.android.sdk.view.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.List;

/**
 * Exposes a list of messages to an {@link android.widget.ListView}.
 *
 * Implementation should ask itself {@link com.quabemex.android.sdk.view.lists.MessengerAdapter.MessageItemRender}
 * which is responsible for showing single message inside a view.
 *
 */

public abstract class MessengerAdapter extends ArrayAdapter<Message> {
    private static final String TAG = MessengerAdapter.class.getSimpleName();
    /**
     * The logger is taken when the class loads, so QuabemexSDK must already be set up before this
     * adapter is first used.
     */
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    private List<Message> mList;

    public MessengerAdapter(List<Message> data, Context ctx) {
        // Resource id -1 is never inflated because getView is overridden. Rows come from mList,
        // not from ArrayAdapter's own storage.
        super(ctx, -1);
        mList = data;
    }

    /**
     * The given list replaces the current one entirely; the adapter keeps that reference and
     * redraws.
     */
    public void appendMessages(List<Message> messages) {
        mList = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Message getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = getItem(position);
        return message == null ? null : buildView(message, convertView);
    }

    protected View buildView(Message message, View convertView) {
        MessageItemRender renderer = null;

        // A recycled row is kept only if it is a MessageItemRender that supports this message
        // type; otherwise a new one is built.
        if (convertView == null) {
            //create a new one
            convertView = createMessageRender(getContext(), message.getMessageType());
            renderer = (MessageItemRender) convertView;
        } else if (MessageItemRender.class.isInstance(convertView)) {
            renderer = (MessageItemRender) convertView;

            if (!renderer.isSupported(message.getMessageType())) {
                //won't use inputted view because it has changed view type
                convertView = createMessageRender(getContext(), message.getMessageType());
                renderer = (MessageItemRender) convertView;
            }
        }

        if (renderer != null) {
            sLog.log(TAG, "Show message " + message + " inside " + renderer);
            renderer.showMessage(message);
        }

        return convertView;
    }

    /**
     * Should build a new view for the type of message provided.
     *
     * @param messageType type of the message that's going to be shown inside new view.
     * @param <T> view type.
     * @return new view.
     */
    protected abstract <T extends View & MessageItemRender> T createMessageRender(Context ctx, Message.MessageType messageType);

    /**
     * Signs object of this type as possible to contain a message.
     */
    public static interface MessageItemRender {
        void showMessage(Message message);
        boolean isSupported(Message.MessageType messageType);
    }
}
