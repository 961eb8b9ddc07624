/*
 * Runs the chat-photo job under Robolectric against the API stub, which is started once per class,
 * with requests settled after each test. Each test registers fresh accounts and delivers one
 * incoming message so a conversation exists. It then signs in, opens that chat from the messages
 * tab, and taps the camera button to show the chat album strip in the bottom sheet. The gallery
 * test answers the started picker with a written image file and sends the uploaded photo. The
 * camera test writes the image to the capture intent's output path and waits for it in the strip.
 */
package com.quabemex.questions.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.PhotosFromGalleryActivity;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;

import apistub.ApiStub;

import static com.quabemex.questions.jobs.Chats.fresh;
import static com.quabemex.questions.jobs.Chats.installApp;
import static com.quabemex.questions.jobs.Chats.messages;
import static com.quabemex.questions.jobs.Chats.openChatFromList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 31: send photos in a chat, picked from the gallery or shot with the camera, through the
 * chat album.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPhotosTest {
    /**
     * A tiny PNG image, decoded once; both tests write these bytes to disk as the picked or shot
     * photo.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void galleryPhotoGoesToTheChatAlbumAndIsSent() throws IOException {
        String me = fresh("Lea");
        String ben = fresh("Ben");
        // The delivered message puts Ben's conversation in the General list, so openChatFromList
        // can find a row showing "Ben".
        ApiStub.get().deliver(ben, me, "Message", "Send me a picture?", null);
        // Granted on the application before the chat opens, so the permission is already held when
        // the gallery flow runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Ben");
        final RecyclerView list = messages(chat);

        // The camera button opens the bottom sheet; its recycler view is the chat album strip used
        // below.
        chat.findViewById(R.id.input_answer_camera_btn).performClick();
        final RecyclerView strip = (RecyclerView) chat.findViewById(R.id.bottom_sheet_fragment_container)
                .findViewById(R.id.content_recycle_view);
        // One child means the strip is laid out with its first entry before any photo is added.
        Jobs.waitUntil("the chat album", () -> strip.getChildCount() == 1);
        // Tapping the gallery label starts PhotosFromGalleryActivity for a result, which
        // startedForResult finds by class name.
        clickText(chat, chat.getString(R.string.label_photo_from_gallery));
        ShadowActivity.IntentForResult pick = startedForResult(chat, PhotosFromGalleryActivity.class.getName());
        File file = new File(chat.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // Sends the result back on the same intent that was started, so the chat treats it as its
        // picker returning RESULT_OK with a list of one file path under "extras.result.strings".
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extras.result.strings", paths));

        // A second child, plus a non-empty string at position 0, means the picked photo was added
        // at the front of the strip and has its value.
        Jobs.waitUntil("the uploaded photo", () -> strip.getChildCount() == 2
                && !"".equals(((GenericArrayAdapter) strip.getAdapter()).getItemAtPosition(0)));
        strip.getChildAt(0).performClick();
        // Selecting one photo sets the send label to send_photos formatted with the count 1.
        assertEquals(chat.getString(R.string.send_photos, 1), ((TextView) chat.findViewById(R.id.recent_photos_text_view_send)).getText().toString());
        chat.findViewById(R.id.recent_photos_layout_send).performClick();

        // The message list is reversed, so position 0 is the newest message; an ATTACHED_PHOTO
        // there shows that the send reached the chat.
        Jobs.waitUntil("the photo message in the chat", () -> ((Message) ((GenericArrayAdapter) list.getAdapter())
                .getItemAtPosition(0)).getMessageType() == Message.MessageType.ATTACHED_PHOTO);
        // The stub's transcript of the chat must hold an AttachPhoto entry, which shows that the
        // server received the photo, not only the screen.
        assertTrue(ApiStub.get().chat(me, ben).contains("AttachPhoto: "));
    }

    @Test
    public void cameraShotGoesToTheChatAlbum() throws IOException {
        String me = fresh("Ida");
        // Only the conversation matters here, so the sender's address is not kept.
        ApiStub.get().deliver(fresh("Ben"), me, "Message", "Where are you?", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an app that resolves ACTION_IMAGE_CAPTURE, so the chat has a camera activity
        // to start.
        installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // The mounted external storage and the MediaStoreProvider bound to the MediaStore
        // authority are set before the chat opens, so both are in place when the camera flow runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        final ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Ben");
        // Called only to wait until the first page is shown; the list itself is not needed.
        messages(chat);

        chat.findViewById(R.id.input_answer_camera_btn).performClick();
        final RecyclerView strip = (RecyclerView) chat.findViewById(R.id.bottom_sheet_fragment_container)
                .findViewById(R.id.content_recycle_view);
        Jobs.waitUntil("the chat album", () -> strip.getChildCount() == 1);
        clickText(chat, chat.getString(R.string.label_photo_from_camera));
        // The camera intent is implicit, so it is found by its action rather than by a component
        // class.
        ShadowActivity.IntentForResult shot = startedForResult(chat, MediaStore.ACTION_IMAGE_CAPTURE);
        // The app names the file it wants in EXTRA_OUTPUT; the test writes the image there, as a
        // camera app would.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(PNG);
        }
        // The result data is null because the shot is read from the EXTRA_OUTPUT file, not from
        // the returned intent.
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // The new item at position 0 must start with the image-server prefix, meaning the shot was
        // uploaded and is now held by its URL.
        Jobs.waitUntil("the shot in the chat album", () -> strip.getChildCount() == 2
                && ((String) ((GenericArrayAdapter) strip.getAdapter()).getItemAtPosition(0)).startsWith("https://gateway.example/img/"));
    }

    /** The activity the chat started for a result, by action or class name. */
    private static ShadowActivity.IntentForResult startedForResult(ContactActivity chat, String what) {
        ShadowActivity.IntentForResult started;
        // Pops started intents one at a time. Each one that does not match is consumed and lost,
        // so a later call will not see it.
        while ((started = shadowOf(chat).getNextStartedActivityForResult()) != null) {
            Intent i = started.intent;
            // Matches an implicit intent by its action or an explicit one by its component class
            // name; the null check covers intents with no component.
            if (what.equals(i.getAction()) || (i.getComponent() != null && what.equals(i.getComponent().getClassName()))) {
                return started;
            }
        }
        // The queue ran empty without a match, so the test fails here.
        throw new AssertionError("Nothing started for " + what);
    }

    private static void clickText(ContactActivity chat, String text) {
        // The search is limited to the bottom sheet, so a matching label elsewhere in the chat is
        // not clicked.
        View sheet = chat.findViewById(R.id.bottom_sheet_fragment_container);
        ArrayList<View> found = new ArrayList<>();
        sheet.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match only; with no match, get(0) throws IndexOutOfBoundsException and
        // the test fails.
        found.get(0).performClick();
    }
}
