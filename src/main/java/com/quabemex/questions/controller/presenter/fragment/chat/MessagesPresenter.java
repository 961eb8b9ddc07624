/*
 * Shows a paged chat with one contact through the generic feed base class, 30 messages a page.
 * Each page request stores the page receiver and asks the messenger for the chat. The callback
 * keeps the returned contact, hands the page to the receiver with the contact's count as the
 * total, and tells the fragment that the chat was refreshed. The click listener opens attached
 * photos and maps, and turns incognito answers into favorite or ignore calls on the stored
 * contact. Contact data updates and error fixes both reload the chat. A text the user has just
 * sent is shown at once as a local message at the top of the adapter.
 */
package com.quabemex.questions.controller.presenter.fragment.chat;

import android.content.Intent;
import android.net.Uri;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.AttachedPhoto;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Gift;
import com.quabemex.android.sdk.dao.messages.implementation.messages.IncognitoRequest;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Location;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.controller.presenter.fragment.main.GenericFeedPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.adapters.MessagesAdapter;
import com.quabemex.questions.view.fragment.chat.MessagesFragment;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;
import com.quabemex.questions.view.wrapper.AttachedPhotoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesPresenter extends GenericFeedPresenter<Message, MessagesFragment> {
    private static final String TAG = MessagesPresenter.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    private final int mContactId;
    private Contact mCurrentContact;
    private PageReceiver mPageReceiver;

    private final MessengerCallbacks.ChatCallback mMessagesCallback = new MessengerCallbacks.ChatCallback() {
        @Override
        public void onSuccess(int requestCode, List<Message> data, Contact contact, boolean isPhotoAttachAllowed) {
            // Stored for the incognito handlers below, which call methods on it and so need a page
            // to have loaded first.
            mCurrentContact = contact;
            sLogger.log(TAG, "loaded :" + data.size());
            // The page is handed over before the destroyed check, so the feed state is updated
            // even without a view. The total is the contact's message count.
            mPageReceiver.onNewPage(data, mCurrProgress, getPageSize(), contact.getCount());

            if (mViewDestroyed) {
                return;
            }
            // The listener may be null when no one is registered, so the refresh notice is
            // optional.
            MessagesFragment.FragmentEventsListener eventsListener = mView.getFragmentEventsListener();
            if (eventsListener != null) {
                eventsListener.onChatRefreshed(mCurrentContact, isPhotoAttachAllowed);
            }
        }

        @Override
        public void onFail(int requestCode, BaseActionErrorData errorData) {
            fixError(errorData);
        }
    };

    private MessagesAdapter.OnMessagesClickListener mMessagesClickListener = new MessagesAdapter.OnMessagesClickListener() {
        @Override
        public void onAttachedPhotoClick(AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel photoModel) {
            sLogger.log(TAG, "onAttachedPhotoClick " + photoModel.getHugePhotoUrl());
            BaseActivity activity = getOnScreenActivity();
            if (activity != null) {
                activity.getPresenter().openPhotoActivity(new AttachedPhotoAdapter(photoModel));
            }
        }

        @Override
        public void onAttachedMapClick(Location location) {
            // The preview URL is opened with a generic view intent. resolveActivity avoids
            // starting an intent no installed app can handle, which would throw
            // ActivityNotFoundException.
            String mapUrl = location.getPreviewUrl();
            Uri gmmIntentUri = Uri.parse(mapUrl);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW);
            mapIntent.setData(gmmIntentUri);
            if (mapIntent.resolveActivity(mView.getActivity().getPackageManager()) != null) {
                mView.startActivity(mapIntent);
            }
        }

        @Override
        public void onAcceptIncognitoClick(IncognitoRequest incognitoRequest) {
            mCurrentContact.addToFavorite(new BaseCallbacks.SuccessCallback() {
                @Override
                public void onSuccess(int requestCode, String message) {
                    // Folder listeners are notified even after the view is gone; only the snack
                    // bar needs a live view.
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Folder);
                    if (mViewDestroyed) {
                        return;
                    }
                    mView.showSnackBar(message);
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData error) {
                    fixError(error);
                }
            });
        }

        @Override
        public void onDeclineIncognitoClick(IncognitoRequest incognitoRequest) {
            // Declining puts the contact on the ignore list, and the success path mirrors the
            // accept case.
            mCurrentContact.addToIgnore(new BaseCallbacks.SuccessCallback() {
                @Override
                public void onSuccess(int requestCode, String message) {
                    DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Folder);
                    if (mViewDestroyed) {
                        return;
                    }
                    mView.showSnackBar(message);
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData error) {
                    fixError(error);
                }
            });
        }

        // Gift and VIP clicks are only logged.
        @Override
        public void onGiveGiftClick(Gift gift) {
            sLogger.log(TAG, "onGiveGiftClick");
        }

        @Override
        public void onGoToVipClick() {
            sLogger.log(TAG, "onGoToVipClick");
        }
    };

    public MessagesPresenter(int contactId) {
        mContactId = contactId;
    }

    @Override
    protected GenericArrayAdapter createAdapter() {
        return new MessagesAdapter(mMessagesClickListener);
    }

    @Override
    protected int loadPage(int offset, int pageSize, PageReceiver pageReceiver) {
        // Only the latest receiver is kept; mMessagesCallback delivers every page to it. The
        // request uses mCurrProgress and getPageSize() rather than the offset and pageSize
        // parameters.
        mPageReceiver = pageReceiver;
        return QuabemexSDK.getInstance()
                .getCurrentUser()
                .getMessenger()
                .getChatByContact(mContactId, mCurrProgress, getPageSize(), mMessagesCallback);
    }

    @Override
    protected void cancelRequest(int requestCode) {
        QuabemexSDK.getInstance()
                .getCurrentUser()
                .getActionsManager()
                .cancelAction(requestCode);
    }

    @Override
    public void onFixRequest() {
        // Fixing an error reloads the chat through the normal refresh path.
        onRefreshRequest();
    }

    @Override
    protected List<ContentType> getUpdateFilter() {
        List<ContentType> updateFilter = new ArrayList<>();
        // Only Contact updates pass this filter and reach onDataUpdate.
        updateFilter.add(ContentType.Contact);
        return updateFilter;
    }

    @Override
    protected void onDataUpdate(ContentType contentType, int objectId, ActionType actionType) {
        super.onDataUpdate(contentType, objectId, actionType);
        sLogger.log(TAG, "on data update ");
        // Any contact update reloads the whole chat, whatever objectId and actionType are.
        onRefreshRequest();
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    public void onNewMessageSent(String messageText) {
        if (MessagesAdapter.class.isInstance(mAdapter)) {
            // Time is in seconds, for example 12_345 ms becomes 12 s. The message goes in at index
            // 0, so it appears as the newest, and mThereIsMore is passed through unchanged.
            Message message = new FakeMessage(messageText, System.currentTimeMillis() / 1000L);
            ((MessagesAdapter) mAdapter).insert(0, Collections.singletonList(message), mThereIsMore);
        }
    }

    @Override
    protected Class<Message> getGenericClass() {
        return Message.class;
    }

    /**
     * Local outgoing text message shown until the chat reloads; it is always outgoing, read, and
     * of type TEXT.
     */
    private static class FakeMessage implements Message {

        private final String mText;
        private final long mCreated;

        public FakeMessage(String text, long created) {
            mText = text;
            mCreated = created;
        }

        @Override
        public int getId() {
            // -1 because the message has no server id yet.
            return -1;
        }

        @Override
        public boolean isIncoming() {
            return false;
        }

        @Override
        public boolean isUnread() {
            return false;
        }

        @Override
        public String getType() {
            return MessageType.TEXT.getTextType();
        }

        @Override
        public long getCreatedTimestamp() {
            return mCreated;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public MessageType getMessageType() {
            return MessageType.TEXT;
        }
    }
}
