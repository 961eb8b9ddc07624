/*
 * Renders a gift message. A row is inflated or recycled, then its bubble side, gift image, date,
 * comment text and unread marker are filled. The return-gift button is shown only for incoming
 * gifts. The image URL is built by inserting the gift name into a URL template and is loaded with
 * Glide. The renderer is itself the button's click listener, and its handler does nothing.
 * PhotoMessageRenderer extends this class to reuse its layout, holder and fallback URL.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Gift;
import com.quabemex.android.sdk.view.utils.SmilesUtils;

public class GiftMessageRenderer extends BaseMessageRenderer implements View.OnClickListener {

    private static final String IMAGE_LINK = "http://images.example/pda/gifts/%s.png";
    /**
     * Fallback URL handed to Glide when the chosen URL is empty; the photo renderer uses it too.
     */
    protected static final String EMPTY_URL = "http://";

    public GiftMessageRenderer(Context context) {
        super(context);
    }

    @Override
    public View render(Message message, ViewGroup parent, View convertView) {
        GiftViewHolder holder;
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
            holder.sendInReturnButton = (Button) convertView.findViewById(R.id.btn_send_gift_button);
            // The listener is attached once, at inflation; recycled rows keep it.
            holder.sendInReturnButton.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            // Recycled rows are forced visible before they are refilled.
            convertView.setVisibility(View.VISIBLE);
            holder = (GiftViewHolder) convertView.getTag();
        }

        setMessageBoxResource(message, holder);

        Gift gift = (Gift)message;
        // The gift name replaces the %s placeholder in the template to form the image URL.
        String url = String.format(IMAGE_LINK, gift.getGiftName());

        Glide.with(mContext).load(TextUtils.isEmpty(url) ? EMPTY_URL : url).into(holder.icon);

        // Visibility is set again on every bind because rows are recycled; only incoming gifts
        // show the button.
        holder.sendInReturnButton.setVisibility(message.isIncoming() ? View.VISIBLE : View.GONE);
        holder.date.setText(getDateTimeText(message));

        String commentText = gift.getComment();
        // A non-empty comment is set as spannable so emoticon patterns can be replaced in place.
        // An empty or null comment clears any text left from a recycled row.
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

    @Override
    protected Class<? extends MessageViewHolder> getHolderClass() {
        return GiftViewHolder.class;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the "send in return" button are ignored
    }

    protected static class GiftViewHolder extends MessageViewHolder {
        ImageView icon;
        Button sendInReturnButton;
    }
}
