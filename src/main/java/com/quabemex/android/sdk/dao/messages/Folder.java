/*
 * Declares one messenger folder: its identity, counts and permission flags, plus requests to clear
 * it, delete it or page through its contacts, each returning an int request code. Type holds the
 * API string names of the built-in folder kinds.
 */
package com.quabemex.android.sdk.dao.messages;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;

public interface Folder extends ActionsProvider {
    public class Type {
        public static final String COMMON = "Income";
        public static final String FAVORITES = "Favorite";
        public static final String IGNORE = "VipBlocked";
        public static final String NEW_ANSWERS = "QuestionAnswer";
    }

    public int clear(BaseCallbacks.SuccessCallback callback);

    public int delete(BaseCallbacks.SuccessCallback callback);

    public String getName();

    public String getIconName();

    public int getId();

    public int getUnreadCount();

    public int getContactsCount();

    public boolean canDelete();

    public boolean canClear();

    public boolean canEdit();

    public int getContacts(int pageNumber, int itemsPerPage, MessengerCallbacks.ContactsCallback callback);

    /**
     * Adds the onlyUnread flag to the shorter overload above. Both overloads take the page number
     * and page size first.
     */
    public int getContacts(int pageNumber, int itemsPerPage, boolean onlyUnread,
                           MessengerCallbacks.ContactsCallback callback);
}
