/*
 * Renders a chat bubble for a message that carries attached photos. A reused or newly inflated row
 * gets its bubble side, date, optional emoticon-processed text and unread marker, and then a
 * nested list shows the photos. The nested ImageChatAdapter wraps the photo models in a
 * fixed-items strategy and loads each medium-size photo into its row with Glide. Each row stores
 * its view holder as its tag, so a recycled row of the same message type skips the view lookups.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.AttachedPhoto;
import com.quabemex.android.sdk.view.utils.SmilesUtils;
import com.quabemex.android.sdk.view.widget.adapter.BasePagingAdapter;
import com.quabemex.android.sdk.view.widget.adapter.FixedItemsStrategy;

import java.util.List;

public class AttachedImagesMessageRenderer extends BaseMessageRenderer {

    public AttachedImagesMessageRenderer(Context context) {
        super(context);
    }

    @Override
    public View render(Message message, ViewGroup parent, View convertView) {
        final PhotoHolder holder;
        // A new row is inflated when convertView is null or was built for another message type;
        // createHolder returns a PhotoHolder here through getHolderClass.
        if (!canBeReused(convertView, message)) {
            convertView = mInflater.inflate(R.layout.list_item_chat_image, parent, false);
            holder = (PhotoHolder) createHolder(message);
            holder.unread = (TextView) convertView.findViewById(R.id.tv_unread);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.text = (TextView) convertView.findViewById(R.id.tv_price_text);
            holder.leftSpring = convertView.findViewById(R.id.left_spring_view);
            holder.rightSpring = convertView.findViewById(R.id.right_spring_view);
            holder.listView = (ListView) convertView.findViewById(R.id.list_image_message);
            holder.container = convertView.findViewById(R.id.ll_content);

            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }

        // A null message hides the row instead of filling it.
        if (message == null) {
            convertView.setVisibility(View.GONE);
        } else {

            setMessageBoxResource(message, holder);

            holder.date.setText(getDateTimeText(message));

            if (message.getText().isEmpty()) {
                holder.text.setVisibility(View.GONE);
            } else {
                holder.text.setVisibility(View.VISIBLE);
                // Setting the text as SPANNABLE lets getText be cast to Spannable, so emoticon
                // patterns can be swapped for images and the result set back.
                holder.text.setText(message.getText(), TextView.BufferType.SPANNABLE);
                Spannable messageSpannable = (Spannable) holder.text.getText();
                messageSpannable = SmilesUtils.replaceTextPatternsBySmiles(mContext, messageSpannable);
                holder.text.setText(messageSpannable);
            }

            holder.unread.setVisibility(message.isUnread() ? View.VISIBLE : View.GONE);

            // The cast relies on the factory routing only ATTACHED_PHOTO messages to this
            // renderer.
            AttachedPhoto attachedPhotoMessage = (AttachedPhoto) message;

            // A new nested adapter is created on every bind, so a recycled row drops the previous
            // message's photos.
            holder.listView.setAdapter(new ImageChatAdapter(mContext, attachedPhotoMessage.getAttachedPhotos()));

            // Restores visibility in case this recycled row was hidden for a null message.
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    protected Class<? extends MessageViewHolder> getHolderClass() {
        return PhotoHolder.class;
    }

    protected static class PhotoHolder extends MessageViewHolder {
        ListView listView;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing renderer.
     */
    public class ImageChatAdapter extends BasePagingAdapter<AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel> {

        public ImageChatAdapter(Context context, List<AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel> items) {
            super(context, new FixedItemsStrategy<>(items));
        }

        @Override
        protected View createCustomView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel item = getItem(position);

            // Only a null convertView triggers inflation, because this nested list has a single
            // row layout.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_chat_message_image, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Glide loads the medium-size photo URL into the row's image view, and it replaces any
            // earlier request on that view when rows are recycled.
            Glide
                    .with(mContext)
                    .load(item.getMediumPhotoUrl())
                    .into(holder.icon);
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
        }
    }
}
