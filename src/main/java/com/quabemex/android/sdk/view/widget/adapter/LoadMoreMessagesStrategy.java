/*
 * Pages a conversation's messages from the current user's messenger, MESSAGES_PER_REQUEST at a
 * time, into the shared item list. loadMore picks the contact or profile query from the id's type
 * and passes the running offset. One shared callback handles every reply: it advances the offset,
 * appends the page reversed and notifies the listener. The recipient from a reply serves two
 * purposes: its count is the total for canLoadMore, and its being non-null shows that a load has
 * already answered. reset clears the recipient, the offset and the items, then starts a new load.
 */
package com.quabemex.android.sdk.view.widget.adapter;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.model.TypedId;

import java.util.Collections;
import java.util.List;

public class LoadMoreMessagesStrategy extends LoadMoreItemsStrategy<Message> {

    public static final int MESSAGES_PER_REQUEST = 20;
    private Contact mRecipient;
    private TypedId mId;
    private int mOffset = 0;
    /**
     * In onFail the count-changed notice comes before the error notice, which is the reverse of
     * the null-list branch in onSuccess.
     */
    private MessengerCallbacks.CompositeCallback mMessagesCallback = new MessengerCallbacks.CompositeCallback() {

        @Override
        public void onSuccess(int actionId, List<Message> messages, Contact recipient, List<Folder> folders, Folder currFolder) {
            mRecipient = recipient;
            if (messages != null) {
                // The offset grows by the page size received. For example, after pages of 20 and
                // then 7 messages, the next request starts at 27.
                mOffset += messages.size();
                // Only the order within each page is reversed; the page is then appended after the
                // items already held.
                Collections.reverse(messages);
                mItems.addAll(messages);
                mLoadMoreItemsCallback.onMoreItemsLoaded(messages.size());
            } else {
                mLoadMoreItemsCallback.onMoreItemsLoadingError();
            }
            mLoadMoreItemsCallback.onItemsCountChanged();
        }

        @Override
        public void onFail(int actionId, BaseActionErrorData errorData) {
            mLoadMoreItemsCallback.onItemsCountChanged();
            mLoadMoreItemsCallback.onMoreItemsLoadingError();
        }
    };

    public LoadMoreMessagesStrategy(TypedId id,  LoadMoreItemsCallback loadMoreItemsCallback) {
        super(loadMoreItemsCallback);
        mId = id;
    }

    @Override
    public void loadMore() {
        switch (mId.getType()) {
            case CONTACT:
                QuabemexSDK.getInstance().getCurrentUser().getMessenger().getContactMessages(
                        mId.getId(),
                        mOffset,
                        MESSAGES_PER_REQUEST,
                        mMessagesCallback);
                break;
            case USER:
                QuabemexSDK.getInstance().getCurrentUser().getMessenger().getProfileMessages(
                        mId.getId(),
                        mOffset,
                        MESSAGES_PER_REQUEST,
                        mMessagesCallback);
                break;
        }
    }

    @Override
    public boolean canLoadMore() {
        // While the recipient is null this returns true. After a reply it compares the recipient's
        // count with the items held, so a count of 45 against 40 items gives true.
        return isFirstLoading() || mRecipient.getCount() > mItems.size();
    }

    @Override
    public void reset() {
        mRecipient = null;
        mOffset = 0;
        mItems.clear();
        loadMore();
    }

    public Contact getRecipient() {
        return mRecipient;
    }

    private boolean isFirstLoading() {
        return mRecipient == null;
    }
}
