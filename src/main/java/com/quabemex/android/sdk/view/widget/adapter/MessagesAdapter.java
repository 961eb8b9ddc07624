/*
 * Paging adapter for chat messages: the message strategy supplies the items, and each row view
 * comes from a renderer chosen by the message's type.
 */
package com.quabemex.android.sdk.view.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.view.widget.message.MessageRenderer;
import com.quabemex.android.sdk.view.widget.message.MessageRendererFactory;

public class MessagesAdapter extends BasePagingAdapter<Message> {

    private MessageRendererFactory mRendererFactory;

    public MessagesAdapter(@NonNull Context context, @NonNull LoadMoreMessagesStrategy loadMoreItemsStrategy) {
        super(context, loadMoreItemsStrategy);
        mRendererFactory = new MessageRendererFactory(getContext());
    }

    @Override
    protected View createCustomView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        // A null item yields a null view. Otherwise a fresh renderer is built for each row, and it
        // reuses convertView only when that view's holder matches the message type.
        return null == message ? null : mRendererFactory.createMessageRenderer(message).render(message, parent, convertView);
    }
}
