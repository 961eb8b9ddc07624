/*
 * Renders a photo-comment message by reusing the gift layout and holder. The return-gift button is
 * hidden, the square photo URL is loaded at the gift image size, and the comment text gets
 * emoticon replacement. Recycling, bubble side and date text come from the base classes through
 * GiftMessageRenderer.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.PhotoComment;
import com.quabemex.android.sdk.view.utils.SmilesUtils;

public class PhotoMessageRenderer extends GiftMessageRenderer {

    public PhotoMessageRenderer(Context context) {
        super(context);
    }

    @Override
    public View render(Message message, ViewGroup parent, View convertView) {
        GiftViewHolder holder;
        // Reuse is keyed on message type, so only photo-comment rows come back here even though
        // gift rows share this layout.
        if (!canBeReused(convertView, message)) {
            convertView = mInflater.inflate(R.layout.list_item_chat_gift, parent, false);
            holder = (GiftViewHolder) createHolder(message);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_gift_image);
            holder.unread = (TextView) convertView.findViewById(R.id.tv_unread);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.text = (TextView) convertView.findViewById(R.id.tv_price_text);
            holder.leftSpring = convertView.findViewById(R.id.left_spring_view);
            holder.rightSpring = convertView.findViewById(R.id.right_spring_view);
            holder.container = convertView.findViewById(R.id.ll_content);

            // The button is hidden once at inflation and given no listener, and sendInReturnButton
            // stays unset in this holder.
            convertView.findViewById(R.id.btn_send_gift_button).setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            convertView.setVisibility(View.VISIBLE);
            holder = (GiftViewHolder) convertView.getTag();
        }

        setMessageBoxResource(message, holder);

        PhotoComment photoMessage = (PhotoComment)message;
        String url = photoMessage.getSquarePhotoUrl();

        // A null or empty photo URL is replaced by the fallback URL, and override makes Glide size
        // the image to the square chat_gift_size dimension.
        Glide
                .with(mContext)
                .load(TextUtils.isEmpty(url) ? EMPTY_URL : url)
                .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_gift_size),
                        mContext.getResources().getDimensionPixelSize(R.dimen.chat_gift_size))
                .into(holder.icon);


        holder.date.setText(getDateTimeText(message));

        String commentText = photoMessage.getCommentText();
        // An empty comment clears the text, so a recycled row does not keep showing an earlier
        // comment.
        if (!TextUtils.isEmpty(commentText)) {
            holder.text.setText(commentText, TextView.BufferType.SPANNABLE);
            Spannable messageSpannable = (Spannable) holder.text.getText();
            messageSpannable = SmilesUtils.replaceTextPatternsBySmiles(mContext, messageSpannable);
            holder.text.setText(messageSpannable);
        } else {
            holder.text.setText(null);
        }

        holder.unread.setVisibility(message.isUnread() ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
