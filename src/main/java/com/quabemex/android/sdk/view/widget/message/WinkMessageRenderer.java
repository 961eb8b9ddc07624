package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;

/**
 * Renders a wink message: text, date and unread marker, with no smile replacement.
 */
public class WinkMessageRenderer extends BaseMessageRenderer {

	public WinkMessageRenderer(Context context) {
		super(context);
	}

	@Override
	public View render(Message message, ViewGroup parent, View convertView) {
		MessageViewHolder wimkViewHolder;
		View root;
		if (!canBeReused(convertView, message)) {
			convertView = mInflater.inflate(R.layout.list_item_chat_wink,
					parent, false);

			wimkViewHolder = createHolder(message);
			wimkViewHolder.unread = (TextView) convertView
					.findViewById(R.id.tv_unread);
			wimkViewHolder.date = (TextView) convertView
					.findViewById(R.id.tv_date);
			wimkViewHolder.text = (TextView) convertView
					.findViewById(R.id.tv_price_text);
			wimkViewHolder.leftSpring = convertView
					.findViewById(R.id.left_spring_view);
			wimkViewHolder.rightSpring = convertView
					.findViewById(R.id.right_spring_view);
			wimkViewHolder.container = convertView.findViewById(R.id.ll_content);
			convertView.setTag(wimkViewHolder);
		} else {
			// A reused view is made visible again in case it was hidden before reuse.
			convertView.setVisibility(View.VISIBLE);
			wimkViewHolder = (MessageViewHolder) convertView.getTag();
		}
		root = convertView;

		// The message must not be null from here on, since every line below dereferences it.
		setMessageBoxResource(message, wimkViewHolder);

		wimkViewHolder.date.setText(getDateTimeText(message));
		wimkViewHolder.text.setText(message.getText());
		wimkViewHolder.unread
				.setVisibility(message.isUnread() ? View.VISIBLE : View.GONE);

		return root;
	}

}
