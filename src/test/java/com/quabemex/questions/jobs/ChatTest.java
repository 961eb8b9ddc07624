/*
 * Drives the messages tab and the chat screen under Robolectric, with the API stub started once
 * per class and requests settled after each test. Each test seeds conversations by delivering
 * messages from freshly registered accounts. It then uses the Chats helpers to sign in, open the
 * messages tab, open a chat by contact name and wait for its first page. Assertions read the UI,
 * such as adapter items, view states and started intents, and also the stub's record of what the
 * server received.
 */
package com.quabemex.questions.jobs;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.PhotoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apistub.ApiStub;

import static com.quabemex.questions.jobs.Chats.folderNames;
import static com.quabemex.questions.jobs.Chats.fresh;
import static com.quabemex.questions.jobs.Chats.installApp;
import static com.quabemex.questions.jobs.Chats.messages;
import static com.quabemex.questions.jobs.Chats.openChatFromList;
import static com.quabemex.questions.jobs.Chats.openMessagesTab;
import static com.quabemex.questions.jobs.Chats.text;
import static com.quabemex.questions.jobs.Chats.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 29 and 30: browse the message folders and conversations (tab 2), and chat with a contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void messagesTabListsTheFoldersAndTheirConversations() {
        String me = fresh("Mia");
        // Two senders, so the General folder should list two conversations, which the waits below
        // look for by name.
        ApiStub.get().deliver(fresh("Anna"), me, "Message", "Hello from Anna", null);
        ApiStub.get().deliver(fresh("Ben"), me, "Message", "Hello from Ben", null);
        MainActivity main = Jobs.signIn(me, "demo123");
        final View folders = openMessagesTab(main);

        final AppCompatSpinner spinner = (AppCompatSpinner) folders.findViewById(R.id.content_spinner);
        List<String> names = folderNames(spinner);
        // General must be the first folder offered, and Answers must not appear in this tab at
        // all.
        assertEquals("General", names.get(0));
        assertFalse(names.contains("Answers"));
        waitForText(folders, "Ben");
        waitForText(folders, "Anna");

        // The new account has nothing in Favorites, so selecting it must show the
        // messages_empty_content text.
        spinner.setSelection(names.indexOf("Favorites"));
        waitForText(folders, main.getString(R.string.messages_empty_content));
    }

    @Test
    public void chatWithAContactPagesItsMessagesAndSendsOne() {
        String me = fresh("Max");
        final String anna = fresh("Anna");
        // 35 messages fill the first page of 30 and leave 5 for the second page.
        for (int i = 1; i <= 35; i++) {
            ApiStub.get().deliver(anna, me, "Message", "Note " + i, null);
        }
        final ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Anna");
        final RecyclerView list = messages(chat);
        // the newest 30 first, at the bottom of the reversed list, and a footer for more
        assertEquals("Note 35", text(list, 0));
        assertEquals(31, list.getAdapter().getItemCount());

        // Scrolling to position 30, the footer row, loads the next page. 35 items means 30 plus 5
        // older messages with no footer left, since nothing remains to load.
        list.scrollToPosition(30);
        Jobs.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 35);
        // The list is reversed, so the oldest message, Note 1, sits at the last index, 34.
        assertEquals("Note 1", text(list, 34));

        View send = chat.findViewById(R.id.input_answer_send_btn);
        // The send button stays disabled while the input is empty.
        assertFalse(send.isEnabled());
        ((TextView) chat.findViewById(R.id.input_answer_text_main_textview)).setText("See you at eight");
        send.performClick();
        // The sent text is at position 0 right after the click, before the server has confirmed
        // it.
        assertEquals("See you at eight", text(list, 0));
        Jobs.waitUntil("the message on the server", () -> ApiStub.get().chat(me, anna)
                .contains("Message: See you at eight"));
        // After sending, the input field is cleared.
        assertEquals("", ((TextView) chat.findViewById(R.id.input_answer_text_main_textview)).getText().toString());
    }

    @Test
    public void attachedPhotoOpensThePhotoScreenAndALocationTheMapApp() {
        String me = fresh("Kim");
        String anna = fresh("Anna");
        // Builds the photo model from Anna's default photo id: an id, a huge URL and a medium URL,
        // inside a "photos" array.
        int photo = ApiStub.get().byLogin(anna).mDefaultPhoto;
        String huge = "https://gateway.example/img/" + photo + "/huge";
        JsonObject photoModel = new JsonObject();
        photoModel.addProperty("photoId", photo);
        photoModel.addProperty("hugePhotoUrl", huge);
        photoModel.addProperty("mediumPhotoUrl", "https://gateway.example/img/" + photo + "/medium");
        JsonObject photos = new JsonObject();
        photos.add("photos", new JsonArray());
        photos.getAsJsonArray("photos").add(photoModel);
        // An AttachPhoto message with empty text, carrying the photos JSON as its payload.
        ApiStub.get().deliver(anna, me, "AttachPhoto", "", photos);
        String link = "https://www.openstreetmap.org/?mlat=52.52&mlon=13.40";
        JsonObject place = new JsonObject();
        place.addProperty("title", "Meet me here");
        place.addProperty("link", link);
        place.addProperty("lat", 52.52);
        place.addProperty("lng", 13.40);
        // Delivered after the photo, so this location message is the newest and sits at position
        // 0.
        ApiStub.get().deliver(anna, me, "LocationMessage", "Meet me here", place);
        // An app that resolves ACTION_VIEW for the exact link must exist for the tap to start a
        // map activity.
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        final ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Anna");
        RecyclerView list = messages(chat);
        assertEquals("Meet me here", text(list, 0));
        // Tapping the location's image starts the view intent, which is recorded on the
        // application's shadow.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.render_message_main_image_view).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals(link, map.getDataString());

        // The photo message is at position 1; its photos sit in a nested recycler view, and the
        // first cell is tapped.
        RecyclerView grid = (RecyclerView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.render_message_recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoActivity photoScreen = Jobs.next(PhotoActivity.class);
        // The photo screen gets the Photo through the SDK's intent packer; unpacking it and
        // reading the huge URL shows the right photo was passed.
        assertEquals(huge, QuabemexSDK.getInstance().getIntentPacker()
                .getFromIntent(photoScreen.getIntent(), PhotoActivity.EXTRAS_PHOTO, Photo.class).getHugeSizeUrl());
    }

    @Test
    public void aDeletedProfilesChatRefusesInput() {
        String me = fresh("Ann");
        String dana = fresh("Dana");
        ApiStub.get().deliver(dana, me, "Message", "Bye everyone", null);
        // Blocks Dana at the stub before the chat opens, so the chat loads with the profile
        // already in that state.
        ApiStub.block(dana, 30, true);
        ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Dana");
        messages(chat);

        // Tapping the input must show the profile_deleted_hint text somewhere in the activity's
        // content.
        chat.findViewById(R.id.input_answer_text_main_textview).performClick();
        waitForText(chat.findViewById(android.R.id.content), chat.getString(R.string.profile_deleted_hint));
        // The input field also refuses focus, so no text can be typed.
        assertFalse(chat.findViewById(R.id.input_answer_text_main_textview).isFocusable());
    }
}
