/*
 * Holds one messenger folder read from JSON by Gson: its id, name, delete, edit and clear
 * permissions, contact and unread counts, and icon name. It fetches the folder's contacts through
 * the current user's messenger, keyed by the stored id. Gson fills the annotated fields from their
 * JSON keys. The transient manager and callbacks adapter are skipped by Gson and set by the
 * constructors instead.
 */
package com.quabemex.android.sdk.dao.messages.implementation;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.implementation.ActionManagerFactory;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.MessengerCallbacksAdapter;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class GsonFolder implements Folder {
    private final static String TAG = "DefFolder";
    private final static QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();
    private transient ActionsManager mActionsManager;
    private transient MessengerCallbacksAdapter mCallbacksAdapter;

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("canDelete")
    private boolean mCanDelete;

    @SerializedName("canEdit")
    private boolean mCanEdit;

    @SerializedName("canClear")
    private boolean mCanClear;

    @SerializedName("count")
    private int mContacts;

    @SerializedName("unread")
    private int mUnread;

    @SerializedName("iconName")
    private String mIconName;

    /**
     * Keeps the given manager as is, even null, and leaves the callbacks adapter null; only the
     * no-argument constructor creates an adapter.
     */
    public GsonFolder(ActionsManager manager) {
        mActionsManager = manager;
    }

    /**
     * Gson uses a no-argument constructor when one exists, so a parsed folder gets its manager
     * from the factory and a fresh callbacks adapter.
     */
    public GsonFolder() {
        mActionsManager = ActionManagerFactory.getManager();
        mCallbacksAdapter = new MessengerCallbacksAdapter();
    }

    public ActionsManager getActionsManager() {
        return mActionsManager;
    }

    /**
     * A null argument is ignored, so the current manager is kept.
     */
    public void setActionsManager(ActionsManager manager) {
        if (manager != null)
            mActionsManager = manager;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean canDelete() {
        return mCanDelete;
    }

    public boolean canEdit() {
        return mCanEdit;
    }

    public boolean canClear() {
        return mCanClear;
    }

    public int getContactsCount() {
        return mContacts;
    }

    public int getUnreadCount() {
        return mUnread;
    }

    public String getIconName() {
        return mIconName;
    }

    /**
     * Passes this folder's id, the paging values and the online filter to the current user's
     * messenger, and returns whatever int that call returns.
     */
    public int getContacts(int page, int size, boolean onlyOnline, MessengerCallbacks.ContactsCallback callback) {
        return QuabemexSDK.getInstance().getCurrentUser().getMessenger().getContacts(mId, page, size,
                onlyOnline, callback);
    }

    public int getContacts(int page, int size, MessengerCallbacks.ContactsCallback callback) {
        return getContacts(page, size, false, callback);
    }

    public int delete(BaseCallbacks.SuccessCallback callback) {
        // Not implemented, always returns 0
        return 0;
    }

    public int clear(BaseCallbacks.SuccessCallback callback) {
        // Not implemented, always returns 0
        return 0;
    }

    @Override
    public String toString() {
        // For name Inbox with 12 contacts and 3 unread this gives "Inbox (12/3)".
        return mName + " (" + mContacts + "/" + mUnread + ")";
    }
}
