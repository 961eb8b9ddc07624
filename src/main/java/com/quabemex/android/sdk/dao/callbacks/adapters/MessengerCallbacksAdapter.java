/*
 * Routes messenger action results to six kinds of callers: stickers, a single folder, contacts,
 * message lists, the folder list and a chat. Each kind has its own dispatcher ActionCallback and
 * its own request-code map of weakly held callbacks; link stores a caller under a code and
 * getActionCallback hands out the matching dispatcher, both chosen by overload on the callback's
 * static type. When an action finishes, the dispatcher looks the caller up by code, checks the
 * result type, and either unpacks the wanted fields or reports a failure with the error narrowed
 * to the type that kind expects. Progress is ignored throughout.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import android.util.SparseArray;

import com.quabemex.android.sdk.controller.actions.ActionCallback;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.ContactsData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.StickersData;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Folder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessengerCallbacksAdapter extends CallbackAdapter {

    /**
     * Log tag passed to sLog when the message-list and chat dispatchers receive a result they
     * cannot use.
     */
    private static final String TAG = "MessengerCallbacksProxy";

    /**
     * Dispatcher for StickersCallback callers; it reads mStickersCallbacks only when a result
     * arrives, so it sees codes linked after this adapter was built.
     */
    private ActionCallback mStickersCallback = new ActionCallback() {
        @Override
        public void onSuccess(int requestCode, ActionData data) {
            MessengerCallbacks.StickersCallback callback = excludeCallback(mStickersCallbacks,requestCode);
            if(callback != null) {
                // Any result other than StickersData, null included, goes to onFail; it is passed
                // as the error only if it is an SDKActionErrorData.
                if (StickersData.class.isInstance(data)) {
                    StickersData stickersData = (StickersData)data;
                    callback.onSuccess(requestCode, stickersData.getStickerModels());
                } else {
                    SDKActionErrorData errorData = SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData)data : null;
                    callback.onFail(requestCode, errorData);
                }
            }
        }
        @Override public void onProgress(int requestCode, int percents) {}
        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            MessengerCallbacks.StickersCallback callback = excludeCallback(mStickersCallbacks,requestCode);
            if(callback != null) {
                // The isInstance test passes any non-null error through unchanged and keeps null
                // as null.
                callback.onFail(requestCode, !SDKActionErrorData.class.isInstance(errorData) ? null : errorData);
            }
        }

    };

    /**
     * Dispatcher for FolderCallback callers: a MessengerData result yields only its current
     * folder, and the error handling matches the stickers dispatcher.
     */
    private ActionCallback mFolderCallback = new ActionCallback() {
        @Override
        public void onSuccess(int requestCode, ActionData data) {
            MessengerCallbacks.FolderCallback callback = excludeCallback(mFolderCallbacks,requestCode);
            if(callback != null) {
                if (MessengerData.class.isInstance(data)) {
                    MessengerData messengerData = (MessengerData)data;
                    callback.onSuccess(requestCode, messengerData.getCurrentFolder());
                } else {
                    SDKActionErrorData errorData = SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData)data : null;
                    callback.onFail(requestCode, errorData);
                }
            }
        }
        @Override public void onProgress(int requestCode, int percents) {}
        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            MessengerCallbacks.FolderCallback callback = excludeCallback(mFolderCallbacks,requestCode);
            if(callback != null) {
                callback.onFail(requestCode, !SDKActionErrorData.class.isInstance(errorData) ? null : errorData);
            }
        }

    };

    /**
     * Dispatcher for ContactsCallback callers; unlike the stickers and folder dispatchers, it
     * narrows errors to BaseActionErrorData, so an SDKActionErrorData of any other type is
     * reported as null.
     */
    private ActionCallback mContactsCallback = new ActionCallback() {
        @Override
        public void onSuccess(int requestCode, ActionData data) {
            MessengerCallbacks.ContactsCallback callback = excludeCallback(mContactCallbacks,requestCode);
            if(callback != null) {
                if(ContactsData.class.isInstance(data)){
                    ContactsData contactsData = (ContactsData)data;
                    List<Contact> contacts = contactsData.getContacts();
                    // A missing contact list is replaced by an empty one, so callers never get a
                    // null list here; for example, ContactsData with null contacts and a total of
                    // 0 arrives as an empty list and 0. The total comes straight from getTotal and
                    // is not derived from the list size.
                    callback.onSuccess(requestCode,
                            contacts == null ? new ArrayList<Contact>() : contacts,
                            contactsData.getTotal());
                } else {
                    // A result that is not ContactsData is reported as a failure, carrying the
                    // result only if it is a BaseActionErrorData.
                    callback.onFail(requestCode, data != null
                            && data instanceof BaseActionErrorData
                                ? (BaseActionErrorData)data : null);
                }
            }
        }
        @Override public void onProgress(int requestCode, int percents) {}
        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            MessengerCallbacks.ContactsCallback callback = excludeCallback(mContactCallbacks,requestCode);
            if(callback != null) {
                callback.onFail(requestCode, errorData != null
                        && errorData instanceof BaseActionErrorData
                            ? (BaseActionErrorData)errorData : null);
            }
        }

    };

    /**
     * Dispatcher for CompositeCallback callers, which receive the messages, recipient, folder list
     * and current folder from one MessengerData result.
     */
    private ActionCallback mMessagesAC = new ActionCallback() {


        @Override public void onProgress(int requestCode, int percents) {}
        @Override
        public void onSuccess(int requestCode, ActionData data) {
            MessengerCallbacks.CompositeCallback cb = excludeCallback(mMessagesCallbacks,requestCode);
            if(cb != null) {
                // Only the result type is checked here; the message, recipient and folder fields
                // are passed on as they are, null or not. An unusable result is logged before the
                // failure is reported.
                if(data == null || !(data instanceof MessengerData)) {
                    sLog.log(TAG,
                            "Action callback call 'onSuccess' without compatible result data", true);
                    cb.onFail(requestCode, data != null
                            && data instanceof BaseActionErrorData
                                ? (BaseActionErrorData)data : null);
                } else {
                    MessengerData messengerData = (MessengerData)data;
                    cb.onSuccess(requestCode,
                            messengerData.getMessages(),
                            messengerData.getRecipient(),
                            messengerData.getFolders(),
                            messengerData.getCurrentFolder());
                }
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            MessengerCallbacks.CompositeCallback cb = excludeCallback(mMessagesCallbacks, requestCode);
            if(cb != null) {
                cb.onFail(requestCode, errorData != null
                        && errorData instanceof BaseActionErrorData
                            ? (BaseActionErrorData)errorData : null);
            }
        }
    };

    /**
     * Dispatcher for FoldersCallback callers; it also accepts MessengerData but forwards only its
     * folder list.
     */
    private ActionCallback mFoldersCallback = new ActionCallback() {

        @Override
        public void onProgress(int requestCode, int percents) {}

        @Override
        public void onSuccess(int requestCode, ActionData data) {
            MessengerCallbacks.FoldersCallback cb = excludeCallback(mFoldersCallbacks,requestCode);
            if(cb != null) {
                if(MessengerData.class.isInstance(data)) {
                    MessengerData messengerData = (MessengerData)data;
                    List<Folder> folders = messengerData.getFolders();
                    // A null folder list is delivered as an empty ArrayList, matching the contacts
                    // dispatcher.
                    cb.onSuccess(requestCode, folders == null ? new ArrayList<Folder>() : folders);
                } else {
                    cb.onFail(requestCode, data != null
                            && data instanceof BaseActionErrorData
                                ? (BaseActionErrorData)data : null);
                }
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            MessengerCallbacks.FoldersCallback cb = excludeCallback(mFoldersCallbacks,requestCode);
            if(cb != null) {
                cb.onFail(requestCode, errorData != null
                        && errorData instanceof BaseActionErrorData
                            ? (BaseActionErrorData)errorData : null);
            }
        }
    };

    /**
     * Dispatcher for ChatCallback callers, which get the messages, the recipient and whether photo
     * attachments are allowed.
     */
    private ActionCallback mChatCallback = new ActionCallback() {

        @Override
        public void onProgress(int requestCode, int percents) {}
        @Override
        public void onSuccess(int requestCode, ActionData data) {
            MessengerCallbacks.ChatCallback cb = excludeCallback(mChatCallbacks,requestCode);
            if(cb != null) {
                // This is stricter than the message-list dispatcher: a MessengerData whose message
                // list is null is also logged and treated as a failure, and it reaches onFail with
                // a null error unless it is also a BaseActionErrorData.
                if(!(MessengerData.class.isInstance(data)) || ((MessengerData)data).getMessages() == null) {
                    sLog.log(TAG,
                            "Action callback call 'onSuccess' without compatible result data", true);
                    cb.onFail(requestCode, data != null
                            && data instanceof BaseActionErrorData
                                ? (BaseActionErrorData)data : null);
                } else {
                    MessengerData messengerData = (MessengerData)data;
                    cb.onSuccess(requestCode,
                            messengerData.getMessages(),
                            messengerData.getRecipient(),
                            messengerData.isPhotoAttachmentAllow());
                }
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            MessengerCallbacks.ChatCallback cb = excludeCallback(mChatCallbacks,requestCode);
            if(cb != null) {
                cb.onFail(requestCode, errorData != null
                        && errorData instanceof BaseActionErrorData
                            ? (BaseActionErrorData)errorData : null);
            }
        }
    };

    /**
     * There is one map per callback kind, keyed by request code; the same code may be linked in
     * several maps at once without clashing, since each dispatcher reads only its own map. The
     * WeakReference wrappers do not by themselves keep a caller reachable.
     */
    private SparseArray<WeakReference<MessengerCallbacks.CompositeCallback>> mMessagesCallbacks
            = new SparseArray<>();

    private SparseArray<WeakReference<MessengerCallbacks.ContactsCallback>> mContactCallbacks
            = new SparseArray<>();

    private SparseArray<WeakReference<MessengerCallbacks.FolderCallback>> mFolderCallbacks
            = new SparseArray<>();

    private SparseArray<WeakReference<MessengerCallbacks.StickersCallback>> mStickersCallbacks
            = new SparseArray<>();

    private SparseArray<WeakReference<MessengerCallbacks.FoldersCallback>> mFoldersCallbacks
            = new SparseArray<>();

    private SparseArray<WeakReference<MessengerCallbacks.ChatCallback>> mChatCallbacks
            = new SparseArray<>();

    /**
     * The argument only selects the overload and is otherwise unused; each call returns the same
     * dispatcher instance. Because overloads are resolved at compile time, a null literal or an
     * object implementing two unrelated callback types must be cast to pick one.
     */
    public ActionCallback getActionCallback(MessengerCallbacks.StickersCallback callback) {
        return mStickersCallback;
    }

    public ActionCallback getActionCallback(MessengerCallbacks.FolderCallback callback) {
        return mFolderCallback;
    }

    public ActionCallback getActionCallback(MessengerCallbacks.ContactsCallback callback) {
        return mContactsCallback;
    }

    public ActionCallback getActionCallback(MessengerCallbacks.CompositeCallback callback) {
        return mMessagesAC;
    }

    public ActionCallback getActionCallback(MessengerCallbacks.FoldersCallback callback) {
        return mFoldersCallback;
    }

    public ActionCallback getActionCallback(MessengerCallbacks.ChatCallback callback) {
        return mChatCallback;
    }

    /**
     * Linking a second contacts caller under code 5 replaces the first, since SparseArray.put
     * overwrites an existing key, so only the second caller receives the contacts result for code
     * 5; the code is returned unchanged.
     */
    public int link(MessengerCallbacks.ContactsCallback callback, int requestCode) {
        clearCode(mContactCallbacks,requestCode);
        mContactCallbacks.put(requestCode, new WeakReference<>(callback));

        return requestCode;
    }

    /**
     * Same pattern for message-list callers; this map is separate from the chat map, so a
     * CompositeCallback and a ChatCallback can share a code.
     */
    public int link(MessengerCallbacks.CompositeCallback callback, int requestCode) {
        clearCode(mMessagesCallbacks,requestCode);
        mMessagesCallbacks.put(requestCode, new WeakReference<>(callback));

        return requestCode;
    }

    /**
     * Same replace-then-return pattern for single-folder callers.
     */
    public int link(MessengerCallbacks.FolderCallback callback, int requestCode) {
        clearCode(mFolderCallbacks,requestCode);
        mFolderCallbacks.put(requestCode, new WeakReference<>(callback));

        return requestCode;
    }

    /**
     * Same pattern for stickers callers, using mStickersCallbacks.
     */
    public int link(MessengerCallbacks.StickersCallback callback, int requestCode) {
        clearCode(mStickersCallbacks,requestCode);
        mStickersCallbacks.put(requestCode, new WeakReference<>(callback));

        return requestCode;
    }

    /**
     * Same pattern for folder-list callers, using mFoldersCallbacks.
     */
    public int link(MessengerCallbacks.FoldersCallback callback, int requestCode) {
        clearCode(mFoldersCallbacks,requestCode);
        mFoldersCallbacks.put(requestCode, new WeakReference<>(callback));

        return requestCode;
    }

    /**
     * Same pattern for chat callers, using mChatCallbacks.
     */
    public int link(MessengerCallbacks.ChatCallback callback, int requestCode) {
        clearCode(mChatCallbacks,requestCode);
        mChatCallbacks.put(requestCode, new WeakReference<>(callback));

        return requestCode;
    }

}
