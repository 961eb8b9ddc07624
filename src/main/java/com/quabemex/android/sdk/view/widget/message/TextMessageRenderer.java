/*
 * Renders a plain text chat row. When canBeReused rejects convertView, it inflates
 * list_item_chat_message and caches its views in a MessageViewHolder stored as the tag; otherwise
 * it reuses the tagged holder. A null message hides the row; otherwise the date, unread marker and
 * text are filled, and SmilesUtils swaps smiley patterns in the text.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.view.utils.SmilesUtils;

public class TextMessageRenderer extends BaseMessageRenderer {

	public TextMessageRenderer(Context context) {
		super(context);
	}

	@Override
	public View render(Message message, ViewGroup parent, View convertView) {
		MessageViewHolder holderFinal;
		View root;
		if (!canBeReused(convertView, message)) {
			convertView = mInflater.inflate(R.layout.list_item_chat_message,
					parent, false);

			holderFinal = createHolder(message);
			holderFinal.unread = (TextView) convertView
					.findViewById(R.id.tv_unread);
			holderFinal.date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holderFinal.text = (TextView) convertView
					.findViewById(R.id.tv_price_text);
			holderFinal.leftSpring = convertView
					.findViewById(R.id.left_spring_view);
			holderFinal.rightSpring = convertView
					.findViewById(R.id.right_spring_view);
			holderFinal.container = convertView.findViewById(R.id.ll_content);
			convertView.setTag(holderFinal);
		} else {
			holderFinal = (MessageViewHolder) convertView.getTag();
		}
		root = convertView;

		if (message == null) {
			root.setVisibility(View.GONE);
		} else {
			setMessageBoxResource(message, holderFinal);
			holderFinal.date.setText(getDateTimeText(message));
			// Storing the text as SPANNABLE is what lets the next line cast getText to Spannable;
			// the result from SmilesUtils then replaces it.
			holderFinal.text.setText(message.getText(), TextView.BufferType.SPANNABLE);
			Spannable span = (Spannable) holderFinal.text.getText();
			holderFinal.text.setText(SmilesUtils.replaceTextPatternsBySmiles(
					mContext, span));

			holderFinal.unread
					.setVisibility(message.isUnread() ? View.VISIBLE
							: View.GONE);
			// The row is always reset to visible, because a recycled row may have been hidden for
			// an earlier null message.
			root.setVisibility(View.VISIBLE);
		}
		return root;
	}

}
