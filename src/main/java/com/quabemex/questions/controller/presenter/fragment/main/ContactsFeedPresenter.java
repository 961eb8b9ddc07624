/*
 * Presents a paged list of contacts for one folder. loadPage asks the current user's messenger for
 * contacts in mFolderId, and the callback hands each page to the PageReceiver stored by the latest
 * loadPage; failures go to fixError. ContactsAdapter binds each row: name, online or last-visit
 * text, an unread or total message count, and a circular avatar. Row clicks go to mListener, which
 * forwards them to the listener the fragment returns; at start the fragment is given
 * mContactClickListener, which opens a chat or a profile through the on-screen activity's
 * presenter. onFixRequest opens question creation on empty content and refreshes otherwise.
 */
package com.quabemex.questions.controller.presenter.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.CreateQuestionActivity;
import com.quabemex.questions.view.fragment.main.ContactsFeedFragment;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;

import java.util.List;

public class ContactsFeedPresenter extends GenericFeedPresenter<Contact, ContactsFeedFragment> {

    public static final String TAG = ContactsFeedPresenter.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Folder whose contacts are loaded. It is fixed at construction, so each presenter serves one
     * folder.
     */
    private final int mFolderId;
    /**
     * Receiver from the most recent loadPage call. The callback reads it when a reply arrives, so
     * a reply is delivered to whichever receiver was stored last.
     */
    private GenericFeedPresenter<Contact, ContactsFeedFragment>.PageReceiver mPageReceiver;

    private final MessengerCallbacks.ContactsCallback mContactsCallback = new MessengerCallbacks.ContactsCallback() {
        @Override
        public void onSuccess(int requestCode, List<Contact> data, int totalCount) {
            sLogger.log(TAG, "on success :  progress = " + mCurrProgress + " totalCount = " + totalCount);

            // The page position is taken from mCurrProgress and getPageSize() as they stand when
            // the reply arrives.
            mPageReceiver.onNewPage(data, mCurrProgress, getPageSize(), totalCount);
        }

        @Override
        public void onFail(int requestCode, BaseActionErrorData errorData) {
            fixError(errorData);
        }
    };

    /**
     * WARNING : It's different ContactClickListener
     */
    private ContactsFeedFragment.OnContactClickListener mListener = new ContactsFeedFragment.OnContactClickListener() {
        @Override
        public void onContactClick(Contact contact) {
            // The fragment's listener is looked up at click time rather than captured, so
            // whichever listener the fragment holds when the row is tapped gets the event. A null
            // listener drops the click.
            final ContactsFeedFragment.OnContactClickListener listener = mView.getOnContactClickListener();
            if(listener != null) {
                listener.onContactClick(contact);
            }
        }

        @Override
        public void onAvatarClick(Contact contact) {
            final ContactsFeedFragment.OnContactClickListener listener = mView.getOnContactClickListener();
            if(listener != null) {
                listener.onAvatarClick(contact);
            }
        }
    };

    /**
     * Listener for contact click (in this case - it's just onTouches from adapter)
     */
    private ContactsFeedFragment.OnContactClickListener mContactClickListener = new ContactsFeedFragment.OnContactClickListener() {
        @Override
        public void onContactClick(Contact contact) {
            // getOnScreenActivity can return null, and then the tap is ignored. The profile id and
            // name are both passed to openChatWithProfileActivity.
            if(getOnScreenActivity() != null) {
                getOnScreenActivity().getPresenter().openChatWithProfileActivity(
                        contact.getProfile().getId(),
                        contact.getProfile().getName());
            }
        }

        @Override
        public void onAvatarClick(Contact contact) {
            // Same null guard as above; an avatar tap opens the profile screen by id only, not the
            // chat.
            if(getOnScreenActivity() != null) {
                getOnScreenActivity().getPresenter().openProfileActivity(contact.getProfile().getId());
            }
        }
    };

    public ContactsFeedPresenter(int folderId) {
        mFolderId = folderId;
    }

    @Override
    protected void onPresenterStart() {
        super.onPresenterStart();

        // Runs after the base start. It gives the fragment the navigation listener, which is where
        // mListener's forwarded clicks are meant to land.
        mView.setOnContactClickListener(mContactClickListener);
    }

    @Override
    protected GenericArrayAdapter createAdapter() {
        // The adapter gets the forwarding mListener, not mContactClickListener, so row clicks pass
        // through the fragment's current listener.
        return new ContactsAdapter(mListener);
    }

    @Override
    protected int loadPage(int progress, int pageSize,
            GenericFeedPresenter<Contact, ContactsFeedFragment>.PageReceiver pageReceiver) {
        mPageReceiver = pageReceiver;
        // Returns the request code from getContacts. cancelRequest hands such a code to the
        // actions manager's cancelAction.
        return QuabemexSDK.getInstance().getCurrentUser().getMessenger().getContacts(mFolderId, mCurrProgress, getPageSize(), mContactsCallback);
    }

    @Override
    protected void cancelRequest(int requestCode) {
        sLogger.log(TAG, "cancel request");
        QuabemexSDK.getInstance().getCurrentUser().getActionsManager().cancelAction(requestCode);
    }

    @Override
    public void onFixRequest() {
        sLogger.log(TAG, "fix request");
        // In STATE_EMPTY_CONTENT the fix action opens question creation. In any other state it
        // reruns loading through onRefreshRequest.
        if(mCurrState == STATE_EMPTY_CONTENT) {
            openQuestionCreateScreen();
        } else {
            onRefreshRequest();
        }
    }

    protected void openQuestionCreateScreen() {
        // Starting the activity needs the view's context, so nothing happens once the view is
        // destroyed.
        if(!mViewDestroyed) {
            Intent intent = new Intent(mView.getContext(), CreateQuestionActivity.class);
            mView.getContext().startActivity(intent);
        }
    }

    @Override
    protected Class<Contact> getGenericClass() {
        // Returns Contact.class explicitly because generic type arguments are erased at runtime.
        return Contact.class;
    }

    /**
     * Binds Contact items to render_contact rows. It holds only the click listener and reads
     * colors and strings from the application instance.
     */
    private static class ContactsAdapter extends GenericArrayAdapter<ContactsAdapter.ContactHolder, Contact> {

        private final ContactsFeedFragment.OnContactClickListener mListener;

        public ContactsAdapter(ContactsFeedFragment.OnContactClickListener listener) {
            mListener = listener;
        }

        @Override
        public Contact getItemById(int id) {
            return null;
        }

        @Override
        protected ContactHolder createDataViewHolder(ViewGroup parent) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.render_contact, parent, false);
            return new ContactHolder(v);
        }

        @Override
        protected void bindItemView(ContactHolder holder, Contact dataInstance) {
            applyData(holder, dataInstance);
        }

        /**
         * Every path sets each text, both click listeners, the styling and the avatar, so a
         * recycled holder never shows values from its previous contact.
         */
        private void applyData(final ContactHolder holder, final Contact contact) {
            final Profile profile = contact.getProfile();

            holder.nameView.setText(profile.getName());
            if (profile.getOnlineStatus().getIsOnline()) {
                holder.onlineView.setText(profile.getOnlineString());
            } else {
                holder.onlineView.setText(profile.getLastVisitMessage());
            }

            // With unread messages, for example 3, messages_unread is formatted with 3. With none,
            // the total count is shown as a plain number.
            if (contact.getUnread() > 0) {
                holder.messagesView.setText(String.format(QuestionsApplication.getInstance()
                        .getString(R.string.messages_unread), contact.getUnread()));
            } else {
                holder.messagesView.setText(String.valueOf(contact.getCount()));
            }

            // These listeners capture this contact, so they are replaced on every bind. The null
            // check means an adapter built without a listener ignores taps.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onContactClick(contact);
                    }
                }
            });

            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onAvatarClick(contact);
                    }
                }
            });

            // Styling uses the same online and unread tests as the texts above, so colors and
            // weights match what is shown.
            holder.decorate(profile.getOnlineStatus().getIsOnline(), contact.getUnread() > 0);
            renderUserAvatar(holder.avatarView, profile.getSquarePhotoUrl());
        }

        /**
         * Render user avatar based on his remotePicFile (with some additional work)
         */
        private void renderUserAvatar(ImageView avatarView, String remotePicFile) {
            // This target turns the loaded bitmap into a circular drawable before setting it on
            // the view.
            BitmapImageViewTarget targetView = new BitmapImageViewTarget(avatarView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(QuestionsApplication.getInstance().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    getView().setImageDrawable(circularBitmapDrawable);
                }
            };

            // With no URL, Glide.clear cancels any pending load on this recycled ImageView, so a
            // late result cannot overwrite the placeholder.
            if (TextUtils.isEmpty(remotePicFile)) {
                Glide.clear(avatarView);
                targetView.setDrawable(
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_profile_photo_unavailable));
            } else {
                // The center-cropped bitmap goes through the circular target; if the load fails,
                // the error drawable is shown instead.
                Glide.with(getContext()).load(remotePicFile).asBitmap()
                        .centerCrop()
                        .error(R.drawable.ic_profile_photo_error)
                        .into(targetView);
            }
        }

        /**
         * The application context is used, so Glide ties these loads to the application lifecycle
         * rather than to a fragment.
         */
        protected Context getContext() {
            return QuestionsApplication.getInstance();
        }

        public static class ContactHolder extends BaseViewHolder {
            /**
             * The colors are resolved once, when the class is initialised, and shared by all
             * holders.
             */
            private static final int COLOR_TEXT_ONLINE = ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.onlineStatus);
            private static final int COLOR_TEXT_OFFLINE = ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.textDarkSecondaryColor);
            private static final int COLOR_BACKGROUND_HAS_UNREAD = ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.accent);
            private static final int COLOR_BACKGROUND_NO_UNREAD = ContextCompat.getColor(QuestionsApplication.getInstance(), android.R.color.transparent);
            private static final int COLOR_TEXT_HAS_UNREAD = ContextCompat.getColor(QuestionsApplication.getInstance(), android.R.color.white);
            private static final int COLOR_TEXT_NO_UNREAD = ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.textDarkDisabledColor);

            final TextView nameView;
            final TextView onlineView;
            final TextView messagesView;
            final ImageView avatarView;


            public ContactHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.render_contact_name_text_view);
                onlineView = (TextView) itemView.findViewById(R.id.render_contact_online_status_text_view);
                messagesView = (TextView) itemView.findViewById(R.id.render_contact_messages_text_view);
                avatarView = (ImageView) itemView.findViewById(R.id.render_contact_avatar_image_view);
            }

            /**
             * Online status only changes the status text color. Unread messages switch the count
             * to an accent background with white text and make name and status bold. A null
             * typeface with a style keeps the default font family.
             */
            public void decorate(boolean isOnline, boolean hasUnreadMessages) {
                onlineView.setTextColor(isOnline ? COLOR_TEXT_ONLINE : COLOR_TEXT_OFFLINE);

                if(hasUnreadMessages) {
                    messagesView.setBackgroundColor(COLOR_BACKGROUND_HAS_UNREAD);
                    messagesView.setTextColor(COLOR_TEXT_HAS_UNREAD);
                    nameView.setTypeface(null, Typeface.BOLD);
                    onlineView.setTypeface(null, Typeface.BOLD);
                } else {
                    messagesView.setBackgroundColor(COLOR_BACKGROUND_NO_UNREAD);
                    messagesView.setTextColor(COLOR_TEXT_NO_UNREAD);
                    nameView.setTypeface(null, Typeface.NORMAL);
                    onlineView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }
}
