/*
 * Shows messenger contacts as list rows, one page at a time, through BasePagingAdapter. The
 * LoadMoreContactsStrategy given to the constructor supplies the list and the callback that
 * receives row taps. createCustomView reuses or inflates a row, binds click listeners to the row's
 * contact, then renders either a deleted placeholder or the name, age, status and photo, followed
 * by the unread or total message counter. Photos load through Glide with a progress view that both
 * listener outcomes hide.
 */
package com.quabemex.android.sdk.view.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.view.widget.ContactInfoTextView;

public class ContactsAdapter extends BasePagingAdapter<Contact> {
    /**
     * Passed to Glide in place of an empty or null photo URL; the request's error drawable then
     * stands in for the photo.
     */
    public static final String EMPTY_URL = "http://";

    /**
     * Colors are resolved once here instead of on every row bind.
     */
    private final int BLACK_COLOR;
    private final int GREY_LIGHT_COLOR;

    private final int PROFILE_ONLINE_COLOR;
    private final int PROFILE_OFFLINE_COLOR;

    private ContactsAdapterCallback mContactsAdapterCallback;


    public ContactsAdapter(@NonNull Context ctx, @NonNull LoadMoreContactsStrategy loadMoreItemsStrategy) {
        super(ctx, loadMoreItemsStrategy);

        BLACK_COLOR = ctx.getResources().getColor(com.quabemex.android.sdk.R.color.MambaBlack);
        GREY_LIGHT_COLOR = ctx.getResources().getColor(com.quabemex.android.sdk.R.color.GreyLight);

        PROFILE_ONLINE_COLOR = ctx.getResources().getColor(com.quabemex.android.sdk.R.color.ProfileOnline);
        PROFILE_OFFLINE_COLOR = ctx.getResources().getColor(com.quabemex.android.sdk.R.color.ProfileOffline);

        // The same callback object gets load notifications from the strategy and contact taps from
        // the rows.
        mContactsAdapterCallback = loadMoreItemsStrategy.getContactsCallback();
    }

    @Override
    protected View createCustomView(int position, View convertView, ViewGroup parent) {
        final Contact contact = getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_contact, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            // A recycled view without a holder tag is replaced by a fresh row rather than bound
            // with a null holder.
            vh = (ViewHolder) convertView.getTag();

            if (vh == null) {
                convertView = getInflater().inflate(R.layout.list_item_contact, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
        }

        // Listeners are set on every bind so a recycled row reports the contact now shown, not the
        // one it last showed.
        vh.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContactsAdapterCallback.onContactSelected(contact);
            }
        });

        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContactsAdapterCallback.onContactSelected(contact);
            }
        });

        // getProfile must not return null here; deleted profiles get the placeholder instead of
        // real data.
        Profile user = contact.getProfile();
        if (user.isDeleted()) {
            renderDeletedUser(vh);
        } else {
            renderRealUser(contact, vh);
        }

        renderMessagesCounter(contact, vh);

        return convertView;
    }

    /**
     * Both counters are hidden first because a recycled row may show either. Unread wins: unread 3
     * and total 10 show "+3" only; 0 and 10 show "10"; 0 and 0 show neither.
     */
    private void renderMessagesCounter(Contact contact, ViewHolder vh) {
        vh.newCountsView.setVisibility(View.GONE);
        vh.allCountsView.setVisibility(View.GONE);

        final int newMessagesCount = contact.getUnread();
        final int allMessagesCount = contact.getCount();

        if (newMessagesCount > 0) {
            vh.newCountsView.setText("+" + newMessagesCount);
            vh.newCountsView.setVisibility(View.VISIBLE);

            vh.allCountsView.setVisibility(View.GONE);
        } else if (allMessagesCount > 0) {
            vh.allCountsView.setText(String.valueOf(allMessagesCount));
            vh.allCountsView.setVisibility(View.VISIBLE);
            vh.newCountsView.setVisibility(View.GONE);
        }
    }

    private void renderDeletedUser(ViewHolder vh) {
        vh.nameWithAgeView.setText(com.quabemex.android.sdk.R.string.anketa_deleted);
        vh.nameWithAgeView.setTextColor(GREY_LIGHT_COLOR);

        vh.statusView.setVisibility(View.GONE);
        vh.progress.setVisibility(View.GONE);

        // Clearing cancels any photo request still bound to this recycled view, so a late image
        // cannot replace the deleted icon.
        Glide.clear(vh.photoView);
        vh.photoView.setImageResource(R.drawable.ic_contact_deleted);
    }

    private void renderRealUser(Contact contact, ViewHolder vh) {
        final Profile user = contact.getProfile();

        // Resetting to black is needed because a recycled row may still carry the grey of a
        // deleted user.
        vh.nameWithAgeView.setTextColor(BLACK_COLOR);

        vh.nameWithAgeView.setName(user.getName());

        if (user.getAge() > 0) {
            vh.nameWithAgeView.setAge(String.valueOf(user.getAge()));
        } else {
            // A null age makes ContactInfoTextView show the name alone, without the delimiter.
            vh.nameWithAgeView.setAge(null);
        }

        // Online text wins over the last-visit message; with neither, the empty status hides the
        // view, while the color still follows the online flag.
        String status = "";
        if (user.isOnline()) {
            status = user.getOnlineString();
        } else if (!TextUtils.isEmpty(user.getLastVisitMessage())) {
            status = user.getLastVisitMessage();
        }
        vh.statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        vh.statusView.setText(status);
        vh.statusView.setTextColor(user.isOnline() ? PROFILE_ONLINE_COLOR : PROFILE_OFFLINE_COLOR);

        renderUserPhoto(user.getSquarePhotoUrl(), vh.photoView, vh.progress);
    }

    private void renderUserPhoto(String photoUrl, ImageView photoView, final View progress) {
        // Shown before every load and hidden by whichever listener method runs.
        progress.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .load(TextUtils.isEmpty(photoUrl) ? EMPTY_URL : photoUrl)
                .override(getContext().getResources().getDimensionPixelSize(R.dimen.contact_photo_size),
                        getContext().getResources().getDimensionPixelSize(R.dimen.contact_photo_size))
                .error(R.drawable.ic_contact_nophoto)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        // returning false if we want to continue glide request handling internally to show fallback
                        // image or animate stub appearing.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        // returning false if we want to continue glide request handling internally to show fallback
                        // image or animate stub appearing.
                        return false;
                    }
                }).into(photoView);
    }

    /**
     * Caches the row's child lookups; the layout's tv_name_with_age must be a ContactInfoTextView
     * for the cast to hold.
     */
    private class ViewHolder {
        public View rootView;
        public View progress;
        public ContactInfoTextView nameWithAgeView;
        public TextView statusView;
        public TextView allCountsView;
        public TextView newCountsView;
        public ImageView photoView;

        public ViewHolder(View convertView) {
            rootView = convertView.findViewById(R.id.view_root);
            progress = convertView.findViewById(R.id.progress);
            nameWithAgeView = (ContactInfoTextView) convertView.findViewById(R.id.tv_name_with_age);
            statusView = (TextView) convertView.findViewById(R.id.tv_status);
            allCountsView = (TextView) convertView.findViewById(R.id.tv_all_counter);
            newCountsView = (TextView) convertView.findViewById(R.id.tv_new_counter);
            photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
        }
    }
}
