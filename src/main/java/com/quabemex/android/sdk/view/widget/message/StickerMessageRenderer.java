/*
 * Renders a chat row for a sticker message. When canBeReused rejects convertView, it inflates
 * list_item_chat_sticker and caches its views in a MessageViewHolder set as the tag; otherwise it
 * reads that holder back from the tag. A null message hides the row, and any other message must be
 * a Sticker, whose drawable resource fills the image.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Sticker;

public class StickerMessageRenderer extends BaseMessageRenderer {

	public StickerMessageRenderer(Context context) {
		super(context);
	}

	@Override
	public View render(Message message, ViewGroup parent, View convertView) {
		MessageViewHolder holderFinal;
		View root;
		if (!canBeReused(convertView, message)) {
			convertView = mInflater.inflate(R.layout.list_item_chat_sticker,
					parent, false);

			holderFinal = createHolder(message);
			holderFinal.unread = (TextView) convertView
					.findViewById(R.id.tv_unread);
			holderFinal.date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holderFinal.image = (ImageView) convertView
					.findViewById(R.id.list_item_chat_sticker_image);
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

		// The row is hidden rather than skipped, so render still returns a view. Every non-null
		// render sets it visible again, since a recycled row may have been hidden earlier.
		if (message == null) {
			root.setVisibility(View.GONE);
		} else {
			setMessageBoxResource(message, holderFinal);
			holderFinal.date.setText(getDateTimeText(message));
			// The cast fails with a ClassCastException for messages that are not stickers.
			final Sticker sticker = (Sticker) message;
			holderFinal.image.setImageDrawable(mContext.getResources()
					.getDrawable(sticker.getDrawableResourceId()));

			holderFinal.unread
					.setVisibility(message.isUnread() ? View.VISIBLE
							: View.GONE);
			root.setVisibility(View.VISIBLE);
		}
		return root;
	}
}
