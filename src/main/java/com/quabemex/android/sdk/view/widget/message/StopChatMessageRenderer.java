/*
 * Renders a stop-chat notice whose inflated layout root is itself a TextView showing the message
 * text.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;

public class StopChatMessageRenderer extends BaseMessageRenderer {

	public StopChatMessageRenderer(Context context) {
		super(context);
	}

	@Override
	public View render(Message message, ViewGroup parent, View convertView) {
		TextView root;

		if (!canBeReused(convertView, message)) {
			convertView = mInflater.inflate(R.layout.list_item_chat_stop_chat,
					parent, false);

			// The created holder is discarded and no tag is set, since the TextView root is used
			// directly. The message must be non-null, because getText is called on it without a
			// check.
			createHolder(message);
		}

		root = (TextView) convertView;
		root.setText(message.getText());

		return convertView;
	}

}
