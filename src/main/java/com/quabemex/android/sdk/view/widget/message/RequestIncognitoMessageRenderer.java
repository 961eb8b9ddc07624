/*
 * Renders one chat row for an incognito request message. When canBeReused rejects the given
 * convertView, it inflates list_item_chat_incognito, looks up the row's views once and stores them
 * in an IncognitoRequestHolder kept as the view's tag; otherwise it takes that holder back from
 * the tag. The holder is then filled from the message, or the row is hidden when the message is
 * null. render casts createHolder's result to IncognitoRequestHolder, the same type getHolderClass
 * returns.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.IncognitoRequest;
import com.quabemex.android.sdk.view.utils.SmilesUtils;

public class RequestIncognitoMessageRenderer extends BaseMessageRenderer {

	public RequestIncognitoMessageRenderer(Context context) {
		super(context);
	}

	@Override
	protected Class<? extends MessageViewHolder> getHolderClass() {
		return IncognitoRequestHolder.class;
	}

	@Override
	public View render(Message message, ViewGroup parent, View convertView) {
		IncognitoRequestHolder holderFinal;
		View root;
		if (!canBeReused(convertView, message)) {
			convertView = mInflater.inflate(R.layout.list_item_chat_incognito,
					parent, false);

			// The cast needs createHolder to return an IncognitoRequestHolder, or a
			// ClassCastException is thrown.
			holderFinal = (IncognitoRequestHolder) createHolder(message);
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
			holderFinal.viewBtn = convertView
					.findViewById(R.id.view_btn_incognito);
			holderFinal.decline = (Button) convertView
					.findViewById(R.id.btn_decline);
			holderFinal.accept = (Button) convertView
					.findViewById(R.id.btn_accept);
			convertView.setTag(holderFinal);
		} else {
			holderFinal = (IncognitoRequestHolder) convertView.getTag();
		}
		root = convertView;

		if (message == null) {
			root.setVisibility(View.GONE);
		} else {
			setMessageBoxResource(message, holderFinal);

			holderFinal.date.setText(getDateTimeText(message));
			// The SPANNABLE buffer type makes getText return a Spannable, which the cast below
			// depends on; the smiley-replaced result then overwrites the plain text.
			holderFinal.text.setText(message.getText(),
					TextView.BufferType.SPANNABLE);

			Spannable span = (Spannable) holderFinal.text.getText();
			holderFinal.text.setText(SmilesUtils.replaceTextPatternsBySmiles(
					mContext, span));

			holderFinal.unread
					.setVisibility(message.isUnread() ? View.VISIBLE
							: View.GONE);

			// The message must be an IncognitoRequest here, or the cast fails; the view button
			// shows only when the request needs approval.
			final IncognitoRequest incognitoRequest = (IncognitoRequest) message;
			holderFinal.viewBtn
					.setVisibility(incognitoRequest.needApprove() ? View.VISIBLE
							: View.GONE);
			holderFinal.decline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holderFinal.accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			root.setVisibility(View.VISIBLE);
		}
		return root;
	}

	/**
	 * Adds the incognito view button and the accept and decline buttons to the shared message
	 * holder fields.
	 */
	protected static class IncognitoRequestHolder extends MessageViewHolder {
		public View viewBtn;
		public Button decline;
		public Button accept;
	}

}
