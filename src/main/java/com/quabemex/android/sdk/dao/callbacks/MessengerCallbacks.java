/*
 * Declares the result interfaces for messenger requests, each keyed by the action code of its
 * request. The failure type differs between them: contacts, chat, folder-list and composite
 * results report BaseActionErrorData, while the others report SDKActionErrorData, so an adapter
 * must pass the matching type.
 */
package com.quabemex.android.sdk.dao.callbacks;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.StickerOptions;

import java.util.List;

public class MessengerCallbacks {
    /**
     * Only one method is called per result. CheckProfileContactAdapter picks onFamiliarContact
     * when the recipient contact has a count above 0, and onUnknownContact with the recipient's
     * profile otherwise.
     */
    public interface CheckProfileCallback {
        void onUnknownContact(int actionCode, Profile profile);
        void onFamiliarContact(int actionCode, Contact familiar);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface ContactsCallback {
        void onSuccess(int actionCode, List<Contact> contacts, int count);
        void onFail(int actionCode, BaseActionErrorData errorData);
    }

    public interface ChatCallback {
        void onSuccess(int actionCode, List<Message> messages, Contact contact, boolean chatWithReceived);
        void onFail(int actionCode, BaseActionErrorData errorData);
    }

    public interface FolderCallback {
        void onSuccess(int actionCode, Folder folder);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface FoldersCallback {
        void onSuccess(int actionCode, List<Folder> folders);
        void onFail(int actionCode, BaseActionErrorData errorData);
    }

    public interface CompositeCallback {
        /**
         * Delivers the messages, the recipient, the folder list and the selected folder together
         * in one call.
         */
        void onSuccess(int actionCode, List<Message> messages, Contact recipient, List<Folder> folders, Folder selectedFolder);
        void onFail(int actionCode, BaseActionErrorData errorData);
    }

    public interface StickersCallback {
        void onSuccess(int actionCode, List<StickerOptions> stickers);

        void onFail(int actionCode, SDKActionErrorData errorData);
    }
}
