/*
 * Declares the messenger API: folders, the contacts in them, chats and messages, sending content,
 * and managing contacts. Every method returns an int request code and delivers its result through
 * the callback argument. The callback type fixes what a success carries, from a plain success to
 * folders, contacts, chats, stickers or a presentation. Many operations come in pairs, one
 * addressed by a contact id and the other by a profile or user id.
 */
package com.quabemex.android.sdk.dao.messages;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.NewMessagePresentation;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.gcm.message.NewChatMessage;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.photo.PhotoManager;

import java.util.List;

public interface Messenger extends ActionsProvider {
    public int getFolders(MessengerCallbacks.FoldersCallback callback);

    public int getFolder(int folderId, MessengerCallbacks.FolderCallback callback);

    /**
     * Paging takes a page number and a page size. The second overload adds onlyUnread, matching
     * the two getContacts overloads on Folder.
     */
    public int getContacts(int folderId, int pageNumber, int itemsPerPage,
                           MessengerCallbacks.ContactsCallback callback);

    public int getContacts(int folderId, int pageNumber, int itemsPerPage,
                           boolean onlyUnread, MessengerCallbacks.ContactsCallback callback);

    public int getNewFolderForm(BaseCallbacks.GetFormCallback callback);

    /**
     * The new-folder and edit-folder forms work as pairs. A get method delivers the form through
     * GetFormCallback, and the matching save method takes a FormBuilder and answers with a
     * FolderCallback. The edit pair also takes the folder id.
     */
    public int saveNewFolderForm(FormBuilder formData, MessengerCallbacks.FolderCallback callback);

    public int getFolderEditForm(int id, BaseCallbacks.GetFormCallback callback);

    public int saveFolderEditForm(int id, FormBuilder formData, MessengerCallbacks.FolderCallback callback);

    public int deleteFolder(int id, BaseCallbacks.SuccessCallback callback);

    public int clearFolder(int id, BaseCallbacks.SuccessCallback callback);

    /**
     * Both moves take a list of contact ids. moveContactsToGeneral has no folder argument, while
     * moveContacts names the target folder.
     */
    public int moveContactsToGeneral(List<Integer> contactIds, BaseCallbacks.SuccessCallback callback);

    public int moveContacts(int folderId, List<Integer> contactIds, BaseCallbacks.SuccessCallback callback);

    public int deleteContacts(List<Integer> contactIds, BaseCallbacks.SuccessCallback callback);

    public int getMessageAttachedPhotos(int contactId, int messageId, PhotoManager.PhotosCallback photosCallback);

    /**
     * getContactMessages and getProfileMessages answer through CompositeCallback, while
     * getChatByProfile and getChatByContact answer through ChatCallback. All four take a page
     * number and a count of messages per page.
     */
    public int getContactMessages(int contactId, int pageNumber, int messagesPerPage,
                                  MessengerCallbacks.CompositeCallback callback);

    public int getChatByProfile(int profileId, int pageNumber, int messagesPerPage,
                                MessengerCallbacks.ChatCallback callback);

    public int getChatByContact(int contactId, int pageNumber, int messagesPerPage,
                                MessengerCallbacks.ChatCallback callback);

    public int getProfileMessages(int profileId, int pageNumber, int messagesPerPage,
                                  MessengerCallbacks.CompositeCallback callback);

    /**
     * Location, message and photo sends each come in a contact-addressed form and a user- or
     * profile-addressed form, and each takes a timestamp string. The photo sends take one primary
     * id plus a list of secondary ids.
     */
    public int sendLocationToContact(int contactId, String timestamp, double lat, double lng,
                                     BaseCallbacks.SuccessCallback callback);

    public int sendLocationToUser(int userId, String timestamp, double lat, double lng,
                                  BaseCallbacks.SuccessCallback callback);

    public int sendMessageToContact(int contactId, String timestamp, BaseCallbacks.SuccessCallback callback);

    public int sendMessageToProfile(int profileId, String timestamp, BaseCallbacks.SuccessCallback callback);

    public int sendPhotoToContact(int contactId, String timestamp, int primary, List<Integer> secondary, BaseCallbacks.SuccessCallback callback);

    public int sendPhotoToUser(int userId, String timestamp, int primary, List<Integer> secondary, BaseCallbacks.SuccessCallback callback);

    public int sendStickerToUser(int userId, int stickerId, BaseCallbacks.SuccessCallback callback);

    public int sendStickerToContact(int contactId, int stickerId, BaseCallbacks.SuccessCallback callback);

    public int stopContactChat(int contactId, BaseCallbacks.SuccessCallback callback);

    public int winkToContact(int contactId, BaseCallbacks.SuccessCallback callback);

    public int winkToProfile(int profileId, BaseCallbacks.SuccessCallback callback);

    public int getStickers(MessengerCallbacks.StickersCallback callback);

    public int addUserToFavorites(int userId, BaseCallbacks.SuccessCallback callback);

    public int addUserToIgnore(int userId, BaseCallbacks.SuccessCallback callback);

    public int checkProfileContact(int profileId, MessengerCallbacks.CheckProfileCallback callback);

    /**
     * Takes a NewChatMessage from the push-message package and delivers a NewMessagePresentation
     * through a generic data callback.
     */
    public int representNewMessage(NewChatMessage newMessage, BaseCallbacks.GenericDataCallback<NewMessagePresentation> callback);

    public int addContactsToIgnore(List<Integer> contactsId, BaseCallbacks.SuccessCallback callback);

    /**
     * Takes a placeId and delivers through ComplaintsCallback.ReasonsCallback rather than through
     * one of the messenger callbacks.
     */
    public int getComplaints(int placeId, ComplaintsCallback.ReasonsCallback reasonsCallback);

}
