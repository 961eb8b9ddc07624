/*
 * Fetches one folder's contacts from the current user's messenger 20 at a time and appends them to
 * the list the adapter reads. loadMore asks for a page at mOffset; the callback advances the
 * offset, appends the page, sets whether another page may exist and notifies the listener. reset
 * clears the list, rewinds to the start and reloads at once.
 */
package com.quabemex.android.sdk.view.widget.adapter;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;

import java.util.List;

/** Used to load more contacts of a folder page by page. */
public class LoadMoreContactsStrategy extends LoadMoreItemsStrategy<Contact> {
    /** The number of contacts retrieved per request. */
    public static final int CONTACTS_PER_REQUEST = 20;

    private int mOffset = 0;
    private boolean mCanLoadMore = true;
    private int mFolderId;

    /**
     * Creates the new instance of this strategy with given {@link ContactsAdapterCallback} listener.
     * @param callback to invoke when more contacts loaded.
     * */
    public LoadMoreContactsStrategy(int folderId, ContactsAdapterCallback callback) {
        super(callback);
        mFolderId = folderId;
    }

    public ContactsAdapterCallback getContactsCallback() {
        // The cast holds because the constructor passes its ContactsAdapterCallback to super.
        return (ContactsAdapterCallback) mLoadMoreItemsCallback;
    }

    @Override
    public void loadMore() {
        QuabemexSDK.getInstance().getCurrentUser().getMessenger()
                .getContacts(mFolderId, mOffset, CONTACTS_PER_REQUEST, mContactsCallback);
    }

    @Override
    public boolean canLoadMore() {
        return mCanLoadMore;
    }

    @Override
    public void reset() {
        mOffset = 0;
        // Clearing the shared list in place means the adapter sees the empty list without being
        // handed a new one.
        mItems.clear();
        mCanLoadMore = true;

        loadMore();
    }

    private MessengerCallbacks.ContactsCallback mContactsCallback = new MessengerCallbacks.ContactsCallback() {
        @Override
        public void onSuccess(int responseCode, List<Contact> contacts, int totalContactsCount) {
            if (contacts != null) {
                // Only a full page suggests more: 20 contacts keep paging and move the offset from
                // 0 to 20, while 7 contacts end paging.
                mCanLoadMore = contacts.size() == CONTACTS_PER_REQUEST;

                mOffset += contacts.size();

                mItems.addAll(contacts);
                mLoadMoreItemsCallback.onMoreItemsLoaded(contacts.size());
            } else {
                // A null list is handled as an error and stops paging.
                mCanLoadMore = false;
                mLoadMoreItemsCallback.onMoreItemsLoadingError();
            }

            // Runs after both the success and the error branch so the adapter recounts its rows.
            mLoadMoreItemsCallback.onItemsCountChanged();
        }

        @Override
        public void onFail(int responseCode, BaseActionErrorData error) {
            // A failed request stops paging, which removes the progress row until reset is called.
            mCanLoadMore = false;
            mLoadMoreItemsCallback.onMoreItemsLoadingError();
            mLoadMoreItemsCallback.onItemsCountChanged();
        }
    };
}
