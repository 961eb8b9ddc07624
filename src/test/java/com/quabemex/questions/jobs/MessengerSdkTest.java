/*
 * Calls the signed-in user's Messenger from the SDK directly and checks each result in two places:
 * through the callback and in what ApiStub stores. Most tests first create two fresh accounts with
 * a conversation between them, sign in as the first and keep the second's login in mAnna. Every
 * SDK call receives its callback through an Outcome, which records one value or error; await and
 * awaitError block until that answer arrives. Helpers chain calls: folders are made from a fetched
 * form, and a contact id is read from the chat callback.
 */
package com.quabemex.questions.jobs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.NewMessagePresentation;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.gcm.message.NewChatMessage;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.Messenger;
import com.quabemex.android.sdk.dao.messages.implementation.messages.StickerOptions;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.questions.Jobs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import apistub.ApiStub;

import static com.quabemex.questions.jobs.Chats.fresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Messenger's calls for a caller (section C): stickers, location, wink, folders and their
 * forms, moving, ignoring and stopping conversations, a message's attached photos and the
 * new-message presentation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerSdkTest {
    /** The other side of the signed-in account's conversation, a fresh account too. */
    private String mAnna;

    /**
     * Jobs.startApi runs once for the whole class.
     */
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void stickersAreListedAndOneIsSent() {
        String me = signedIn();
        // Each call takes its own callback type, so the anonymous class is built inline; keep
        // returns it unchanged so it can be passed straight to the SDK.
        Outcome<List<StickerOptions>> stickers = new Outcome<>();
        messenger().getStickers(stickers.keep(new MessengerCallbacks.StickersCallback() {
            public void onSuccess(int code, List<StickerOptions> list) { stickers.done(list); }
            public void onFail(int code, SDKActionErrorData e) { stickers.failed(e); }
        }));
        // The first listed sticker is used; an empty list would fail here with an index error.
        StickerOptions sticker = stickers.await().get(0);

        Outcome<String> sent = new Outcome<>();
        messenger().sendStickerToUser(anna(), sticker.getId(), success(sent));
        sent.await();
        // ApiStub records a sent sticker as "Sticker: " followed by its name, so the newest chat
        // entry shows which sticker went out.
        assertEquals("Sticker: " + sticker.getName(), last(me));
    }

    @Test
    public void aLocationIsSent() {
        String me = signedIn();
        Outcome<String> sent = new Outcome<>();
        // Only the title appears in the recorded entry; the coordinates 52.52 and 13.40 are passed
        // but not checked.
        messenger().sendLocationToUser(anna(), "The cafe", 52.52, 13.40, success(sent));
        sent.await();
        assertEquals("LocationMessage: The cafe", last(me));
    }

    @Test
    public void aWinkIsSent() {
        String me = signedIn();
        Outcome<String> sent = new Outcome<>();
        messenger().winkToProfile(anna(), success(sent));
        sent.await();
        // Only the "Wink: " prefix of the recorded entry is checked.
        assertTrue(last(me).startsWith("Wink: "));
    }

    @Test
    public void oneFolderIsFetched() {
        signedIn();
        // folderNamed returns null when no folder is called "General", which would make getId
        // below throw.
        Folder general = folderNamed("General");
        Outcome<Folder> one = new Outcome<>();
        messenger().getFolder(general.getId(), folder(one));
        assertEquals("General", one.await().getName());
        // await can be called again: mDone stays set, so it returns the stored folder without
        // waiting.
        assertEquals(general.getId(), one.await().getId());
    }

    @Test
    public void aNewFolderIsMadeFromItsForm() {
        signedIn();
        assertEquals("Trips", newFolder("Trips").getName());
        // The new folder must also appear in the folder list, not only in the save callback.
        assertNotNull(folderNamed("Trips"));
    }

    @Test
    public void aNewFolderWithoutANameGetsTheFormBackWithAnError() {
        signedIn();
        Outcome<FormBuilder> form = new Outcome<>();
        messenger().getNewFolderForm(form(form));
        Outcome<Folder> made = new Outcome<>();
        // The form goes back with no name set; the save must fail with a FormBuilderErrorData
        // whose name field is in error.
        messenger().saveNewFolderForm(form.await(), folder(made));
        SDKActionErrorData error = made.awaitError();
        assertTrue(error instanceof FormBuilderErrorData);
        assertTrue(((FormBuilderErrorData) error).getForm().getField("name").getIsInErrorState());
    }

    @Test
    public void aFolderIsRenamedFromItsEditForm() {
        signedIn();
        Folder trips = newFolder("Trips");
        Outcome<FormBuilder> form = new Outcome<>();
        messenger().getFolderEditForm(trips.getId(), form(form));
        // The edit form comes back filled with the current name, which is changed in place and
        // saved under the same folder id.
        assertEquals("Trips", form.await().getField("name").getValue());
        form.await().getField("name").setValue("Holidays");
        Outcome<Folder> saved = new Outcome<>();
        messenger().saveFolderEditForm(trips.getId(), form.await(), folder(saved));
        assertEquals("Holidays", saved.await().getName());
    }

    @Test
    public void contactsAreMovedToAFolder() {
        String me = signedIn();
        Folder work = newFolder("Work");
        Outcome<String> moved = new Outcome<>();
        // moveContacts takes contact ids, not profile ids, so contactWithAnna first resolves the
        // conversation's contact.
        messenger().moveContacts(work.getId(), Collections.singletonList(contactWithAnna()), success(moved));
        moved.await();
        // folderOf gives the name of the folder that holds the conversation with the other
        // account.
        assertEquals("Work", ApiStub.get().folderOf(me, mAnna));
    }

    @Test
    public void aFolderIsClearedAndThenDeleted() {
        String me = signedIn();
        Folder old = newFolder("Old");
        Outcome<String> moved = new Outcome<>();
        messenger().moveContacts(old.getId(), Collections.singletonList(contactWithAnna()), success(moved));
        moved.await();

        Outcome<String> cleared = new Outcome<>();
        messenger().clearFolder(old.getId(), success(cleared));
        cleared.await();
        // After clearing, the conversation is in no folder; only then is the emptied folder
        // deleted and checked to be gone from the list.
        assertNull(ApiStub.get().folderOf(me, mAnna));
        Outcome<String> deleted = new Outcome<>();
        messenger().deleteFolder(old.getId(), success(deleted));
        deleted.await();
        assertNull(folderNamed("Old"));
    }

    @Test
    public void aSystemFolderCannotBeDeleted() {
        signedIn();
        Outcome<String> deleted = new Outcome<>();
        messenger().deleteFolder(folderNamed("General").getId(), success(deleted));
        // awaitError asserts that the delete failed; the list must still contain General
        // afterwards.
        deleted.awaitError();
        assertNotNull(folderNamed("General"));
    }

    @Test
    public void contactsAreAddedToIgnore() {
        String me = signedIn();
        Outcome<String> ignored = new Outcome<>();
        messenger().addContactsToIgnore(Collections.singletonList(contactWithAnna()), success(ignored));
        ignored.await();
        // Ignoring moves the conversation into the folder that ApiStub reports as "Ignored".
        assertEquals("Ignored", ApiStub.get().folderOf(me, mAnna));
    }

    @Test
    public void aStoppedChatTakesNoMoreMessages() {
        String me = signedIn();
        int contact = contactWithAnna();
        Outcome<String> stopped = new Outcome<>();
        messenger().stopContactChat(contact, success(stopped));
        stopped.await();
        // Stopping the chat leaves an entry starting with "StopChat: " as the newest item.
        assertTrue(last(me).startsWith("StopChat: "));

        Outcome<String> sent = new Outcome<>();
        messenger().sendMessageToContact(contact, "Still there?", success(sent));
        // A send after the stop must fail, and its text must not reach the recorded chat.
        sent.awaitError();
        assertFalse(ApiStub.get().chat(me, mAnna).contains("Message: Still there?"));
    }

    @Test
    public void theAttachedPhotosOfAMessageAreFetched() {
        // The accounts are built here instead of through signedIn, so the only message is the one
        // carrying the attachment.
        String me = fresh("Sam");
        mAnna = fresh("Anna");
        int photo = ApiStub.get().byLogin(mAnna).mDefaultPhoto;
        // The options take the shape {"photos":[{"photoId":id,"hugePhotoUrl":url}]}, attaching the
        // other account's default photo.
        JsonObject model = new JsonObject();
        model.addProperty("photoId", photo);
        model.addProperty("hugePhotoUrl", "https://gateway.example/img/" + photo + "/huge");
        JsonObject options = new JsonObject();
        options.add("photos", new JsonArray());
        options.getAsJsonArray("photos").add(model);
        // Delivered from the other account as an "AttachPhoto" message with empty text, before
        // signing in.
        ApiStub.get().deliver(mAnna, me, "AttachPhoto", "", options);
        Jobs.signIn(me, "demo123");
        Outcome<List<Message>> chat = new Outcome<>();
        Outcome<Contact> contact = new Outcome<>();
        // Up to 30 messages are fetched from offset 0; index 0 is the attachment message, because
        // it is the only one.
        messenger().getChatByProfile(anna(), 0, 30, chat(chat, contact));
        Message message = chat.await().get(0);

        Outcome<List<Photo>> photos = new Outcome<>();
        // The lookup needs both the contact id from the chat callback and the message id.
        messenger().getMessageAttachedPhotos(contact.await().getId(), message.getId(), photos.keep(new PhotoManager.PhotosCallback() {
            public void onSuccess(int code, Album album, List<Photo> list, int offset, int size) { photos.done(list); }
            public void onFail(int code, SDKActionErrorData e) { photos.failed(e); }
        }));
        assertEquals(photo, photos.await().get(0).getId());
        // The huge-size URL must come back exactly as it was delivered in the options.
        assertEquals("https://gateway.example/img/" + photo + "/huge", photos.await().get(0).getHugeSizeUrl());
    }

    @Test
    public void aNewMessageIsPresentedWithItsAuthorsPicture() {
        signedIn();
        // The push payload is written as JSON and parsed with Gson into a NewChatMessage that
        // carries the other account's id.
        NewChatMessage push = new Gson().fromJson("{\"userId\":" + anna() + ",\"userName\":\"Anna\",\"userGender\":\"F\","
                + "\"messageText\":\"Are you free tonight?\",\"folderId\":1}", NewChatMessage.class);
        Outcome<NewMessagePresentation> shown = new Outcome<>();
        messenger().representNewMessage(push, shown.keep(new BaseCallbacks.GenericDataCallback<NewMessagePresentation>() {
            public void onSuccess(int code, NewMessagePresentation data) { shown.done(data); }
            public void onFail(int code, SDKActionErrorData e) { shown.failed(e); }
        }));
        assertEquals("Anna", shown.await().authorName);
        assertEquals("Are you free tonight?", shown.await().messageText);
        // A non-null authorBitmap shows that the author's picture was supplied with the
        // presentation.
        assertNotNull(shown.await().authorBitmap);
    }

    // ---- helpers

    /** A fresh account with a conversation with Anna, signed in. */
    private String signedIn() {
        // Both logins are new for each test, so no folder or message carries over between tests.
        String me = fresh("Sam");
        mAnna = fresh("Anna");
        // One delivered message creates the conversation, so contact lookups and last() have
        // something to read.
        ApiStub.get().deliver(mAnna, me, "Message", "Hello!", null);
        Jobs.signIn(me, "demo123");
        return me;
    }

    private static Messenger messenger() {
        // Goes through the SDK singleton's current user, so it works only after Jobs.signIn.
        return QuabemexSDK.getInstance().getCurrentUser().getMessenger();
    }

    private int anna() {
        // mAnna must already be set, by signedIn or by the test itself; the id is looked up again
        // on each call.
        return ApiStub.get().byLogin(mAnna).mId;
    }

    /** The newest message of my conversation with Anna, as the stand-in keeps it. */
    private String last(String me) {
        // chat.get throws on an empty list; in tests that use signedIn, the delivered message
        // keeps the list non-empty.
        List<String> chat = ApiStub.get().chat(me, mAnna);
        return chat.get(chat.size() - 1);
    }

    private int contactWithAnna() {
        Outcome<List<Message>> chat = new Outcome<>();
        Outcome<Contact> contact = new Outcome<>();
        // Fetches one message (offset 0, size 1), since only the Contact passed to the callback is
        // needed.
        messenger().getChatByProfile(anna(), 0, 1, chat(chat, contact));
        return contact.await().getId();
    }

    private static Folder folderNamed(String name) {
        Outcome<List<Folder>> folders = new Outcome<>();
        messenger().getFolders(folders.keep(new MessengerCallbacks.FoldersCallback() {
            public void onSuccess(int code, List<Folder> list) { folders.done(list); }
            public void onFail(int code, BaseActionErrorData e) { folders.failed(e); }
        }));
        // Returns the first folder whose name matches exactly, or null if none does.
        for (Folder f : folders.await()) {
            if (f.getName().equals(name)) return f;
        }
        return null;
    }

    private static Folder newFolder(String name) {
        Outcome<FormBuilder> form = new Outcome<>();
        messenger().getNewFolderForm(form(form));
        // The same FormBuilder is filled in place and sent back to be saved.
        form.await().getField("name").setValue(name);
        Outcome<Folder> made = new Outcome<>();
        messenger().saveNewFolderForm(form.await(), folder(made));
        return made.await();
    }

    /**
     * Each wrapper stores its callback in the Outcome and forwards success to done and failure to
     * failed.
     */
    private static BaseCallbacks.SuccessCallback success(final Outcome<String> o) {
        return o.keep(new BaseCallbacks.SuccessCallback() {
            public void onSuccess(int code, String message) { o.done(message); }
            public void onFail(int code, SDKActionErrorData e) { o.failed(e); }
        });
    }

    private static MessengerCallbacks.FolderCallback folder(final Outcome<Folder> o) {
        return o.keep(new MessengerCallbacks.FolderCallback() {
            public void onSuccess(int code, Folder f) { o.done(f); }
            public void onFail(int code, SDKActionErrorData e) { o.failed(e); }
        });
    }

    private static BaseCallbacks.GetFormCallback form(final Outcome<FormBuilder> o) {
        return o.keep(new BaseCallbacks.GetFormCallback() {
            public void onSuccess(int code, FormBuilder f) { o.done(f); }
            public void onFail(int code, SDKActionErrorData e) { o.failed(e); }
        });
    }

    private static MessengerCallbacks.ChatCallback chat(final Outcome<List<Message>> messages, final Outcome<Contact> contact) {
        return messages.keep(new MessengerCallbacks.ChatCallback() {
            public void onSuccess(int code, List<Message> list, Contact c, boolean attach) {
                // The contact is recorded before the messages, so once messages.await() returns,
                // contact.await() has its value too.
                contact.done(c);
                messages.done(list);
            }

            // On failure both outcomes receive the error, so a wait on either one ends.
            public void onFail(int code, BaseActionErrorData e) { messages.failed(e); contact.failed(e); }
        });
    }

    /**
     * What one callback reported: a value or an error, awaited on the main looper. It holds the
     * callback, which the SDK keeps only weakly.
     */
    private static final class Outcome<T> {
        private Object mCallback;
        private T mValue;
        private SDKActionErrorData mError;
        /**
         * mDone turns true on the first answer and never turns back; a later done or failed call
         * overwrites the stored value or error.
         */
        private boolean mDone;

        <C> C keep(C callback) {
            mCallback = callback;
            return callback;
        }

        void done(T value) {
            mValue = value;
            mDone = true;
        }

        void failed(SDKActionErrorData error) {
            mError = error;
            mDone = true;
        }

        T await() {
            Jobs.waitUntil("the SDK's answer", () -> mDone);
            // A recorded error becomes an AssertionError carrying the SDK's message, so a test
            // using await fails at once.
            if (mError != null) throw new AssertionError("Failed: " + mError.getMessage());
            return mValue;
        }

        SDKActionErrorData awaitError() {
            Jobs.waitUntil("the SDK's answer", () -> mDone);
            // A success fails the test here, because mError stays null.
            assertNotNull("expected an error", mError);
            return mError;
        }
    }
}
