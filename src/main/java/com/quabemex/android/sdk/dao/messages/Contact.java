/*
 * Declares one conversation partner in the messenger. It has getters for the partner's profile,
 * message counts, folder and stop-chat state, plus actions aimed at that partner. Each action
 * method returns an int request code and reports through the callback given.
 */
package com.quabemex.android.sdk.dao.messages;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;

public interface Contact extends ActionsProvider {
    public Profile getProfile();

    public int getCount();

    public int getUnread();

    public int getId();

    public int getFolderId();

    /**
     * Paged by pageNumber with messagePerPage items per page. Unlike Messenger.getContactMessages,
     * it takes no contact id.
     */
    public int getMessages(int pageNumber, int messagePerPage, MessengerCallbacks.CompositeCallback callback);

    public int stopChat(BaseCallbacks.SuccessCallback callback);

    public int wink(BaseCallbacks.SuccessCallback callback);

    public int addToFavorite(BaseCallbacks.SuccessCallback callback);

    public int addToIgnore(BaseCallbacks.SuccessCallback callback);

    public int sendMessage(String message, BaseCallbacks.SuccessCallback callback);

    public int update(MessengerCallbacks.CompositeCallback callback);

    public String getStopReason();

    public String getStopKey();

    public boolean isStopedByMe();

    public boolean isStopedByReporter();

    public boolean isStopedByThrid();

    public boolean isCanBeStoped();
}
