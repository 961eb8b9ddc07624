/*
 * Renders a wink chat row from list_item_chat_wink. It caches the row's views in a
 * MessageViewHolder set as the view tag when canBeReused rejects convertView and reads that holder
 * back otherwise, then fills in the date, text and unread marker.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;

public class WinkMessageRenderer extends BaseMessageRenderer {

	public WinkMessageRenderer(Context context) {
		super(context);
	}

	@Override
	public View render(Message message, ViewGroup parent, View convertView) {
		MessageViewHolder winkViewHolder;
		View root;
		if (!canBeReused(convertView, message)) {
			convertView = mInflater.inflate(R.layout.list_item_chat_wink,
					parent, false);

			winkViewHolder = createHolder(message);
			winkViewHolder.unread = (TextView) convertView
					.findViewById(R.id.tv_unread);
			winkViewHolder.date = (TextView) convertView
					.findViewById(R.id.tv_date);
			winkViewHolder.text = (TextView) convertView
					.findViewById(R.id.tv_price_text);
			winkViewHolder.leftSpring = convertView
					.findViewById(R.id.left_spring_view);
			winkViewHolder.rightSpring = convertView
					.findViewById(R.id.right_spring_view);
			winkViewHolder.container = convertView.findViewById(R.id.ll_content);
			convertView.setTag(winkViewHolder);
		} else {
			// Forced visible on reuse, since a recycled row may have been hidden before.
			convertView.setVisibility(View.VISIBLE);
			winkViewHolder = (MessageViewHolder) convertView.getTag();
		}
		root = convertView;

		// No null check comes before this, so the message must be non-null; its text is shown
		// without smiley replacement.
		setMessageBoxResource(message, winkViewHolder);

		winkViewHolder.date.setText(getDateTimeText(message));
		winkViewHolder.text.setText(message.getText());
		winkViewHolder.unread
				.setVisibility(message.isUnread() ? View.VISIBLE : View.GONE);

		return root;
	}

}
