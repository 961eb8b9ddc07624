/*
 * Renders a VIP chat row from list_item_chat_vip, caching its views in a VipViewHolder stored as
 * the view tag and reusing that holder when canBeReused accepts convertView. The renderer itself
 * is the click listener for each row's send-in-return button, which is shown only for incoming
 * messages.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;

public class VipMessageRenderer extends BaseMessageRenderer implements
		View.OnClickListener {

	public VipMessageRenderer(Context context) {
		super(context);
	}

	@Override
	protected Class<? extends MessageViewHolder> getHolderClass() {
		return VipViewHolder.class;
	}

	@Override
	public View render(Message message, ViewGroup parent, View convertView) {
		VipViewHolder holderFinal;
		View root;

		// Unlike the text and sticker renderers, there is no null-message branch here, so the
		// message must be non-null.
		if (!canBeReused(convertView, message)) {
			convertView = mInflater.inflate(R.layout.list_item_chat_vip,
					parent, false);

			holderFinal = (VipViewHolder) createHolder(message);
			holderFinal.unread = (TextView) convertView
					.findViewById(R.id.tv_unread);
			holderFinal.text = (TextView) convertView
					.findViewById(R.id.tv_price_text);
			holderFinal.date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holderFinal.leftSpring = convertView
					.findViewById(R.id.left_spring_view);
			holderFinal.rightSpring = convertView
					.findViewById(R.id.right_spring_view);
			holderFinal.container = convertView.findViewById(R.id.ll_content);

			holderFinal.sendInReturnButton = (Button) convertView
					.findViewById(R.id.btn_goto_settings);
			// The listener is attached once at inflation and recycled rows keep it, so all rows
			// share the one onClick.
			holderFinal.sendInReturnButton.setOnClickListener(this);

			convertView.setTag(holderFinal);
		} else {
			// Reset to visible in case a recycled row had been hidden before.
			convertView.setVisibility(View.VISIBLE);
			holderFinal = (VipViewHolder) convertView.getTag();
		}
		root = convertView;

		setMessageBoxResource(message, holderFinal);

		holderFinal.text.setText(message.getText());
		holderFinal.date.setText(getDateTimeText(message));
		holderFinal.unread
				.setVisibility(message.isUnread() ? View.VISIBLE : View.GONE);
		holderFinal.sendInReturnButton
				.setVisibility(message.isIncoming() ? View.VISIBLE : View.GONE);

		return root;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Adds the send-in-return button to the shared holder fields.
	 */
	protected static class VipViewHolder extends MessageViewHolder {
		Button sendInReturnButton;
	}
}
