/*
 * Renders a shared-location message as a bubble with a date, an optional title, an unread marker
 * and a static map image. The map comes from a Google Static Maps URL that is centred on the
 * message's coordinates and marked there in red. Glide loads it at the pixel size given by two
 * dimension resources.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Location;

public class LocationMessageRenderer extends BaseMessageRenderer {

    public LocationMessageRenderer(Context context) {
        super(context);
    }

    @Override
    public View render(Message message, ViewGroup parent, View convertView) {
        LocationHolder holder;
        // New rows hold a LocationHolder, and the title view goes into the inherited text slot.
        if (!canBeReused(convertView, message)) {
            convertView = mInflater.inflate(R.layout.list_item_chat_location, parent, false);
            holder = (LocationHolder) createHolder(message);
            holder.unread = (TextView) convertView.findViewById(R.id.tv_unread);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.text = (TextView) convertView.findViewById(R.id.tv_title);
            holder.leftSpring = convertView.findViewById(R.id.left_spring_view);
            holder.rightSpring = convertView.findViewById(R.id.right_spring_view);
            holder.container = convertView.findViewById(R.id.ll_content);
            holder.map = (ImageView) convertView.findViewById(R.id.iv_map);

            convertView.setTag(holder);
        } else {
            convertView.setVisibility(View.VISIBLE);
            holder = (LocationHolder) convertView.getTag();
        }

        setMessageBoxResource(message, holder);

        Location locationMessage = (Location) message;

        holder.date.setText(getDateTimeText(message));

        String title = locationMessage.getText();

        // An empty or null title hides its view. A non-empty title is set and shown again, since a
        // recycled row may have hidden it.
        if (TextUtils.isEmpty(title)){
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setText(title);
            holder.text.setVisibility(View.VISIBLE);
        }


        // These resource pixel sizes are passed to Glide's override, so the loaded image is sized
        // to them regardless of the size requested in the URL.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.chat_map_width);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.chat_map_height);

        Glide
                .with(mContext)
                .load(getMapUrl(locationMessage.getLatitude(), locationMessage.getLangitude()))
                .override(width, height)
                .into(holder.map);

        holder.unread.setVisibility(message.isUnread() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private String getMapUrl(double latitude, double longitude) {
        // Coordinates are joined as latitude,longitude using Java's double formatting, so 55.75
        // and 37.62 give 55.75,37.62. The same string is both centre and marker position, and %7C
        // is an encoded vertical bar that separates the marker style from the location.
        String location = latitude + "," + longitude;
        return "http://maps.googleapis.com/maps/api/staticmap?center="
                + location + "&zoom=13&size=380x150&sensor=false&markers=color:red%7C"
                + location;
    }

    @Override
    protected Class<? extends MessageViewHolder> getHolderClass() {
        return LocationHolder.class;
    }

    protected static class LocationHolder extends MessageViewHolder {
        ImageView map;
    }
}
