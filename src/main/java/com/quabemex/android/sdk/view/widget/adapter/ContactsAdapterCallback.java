/*
 * Adds contact taps from ContactsAdapter rows to the load notifications inherited from
 * LoadMoreItemsStrategy.LoadMoreItemsCallback.
 */
package com.quabemex.android.sdk.view.widget.adapter;

import com.quabemex.android.sdk.dao.messages.Contact;

public interface ContactsAdapterCallback extends LoadMoreItemsStrategy.LoadMoreItemsCallback {
    public void onContactSelected(Contact contact);
}
