/*
 * Covers conversation actions from the chat screen under Robolectric, with the same setup as the
 * other chat jobs: the API stub is started once per class, and each test uses fresh accounts and a
 * seeded message. It covers toolbar items that ignore, move to General or delete a conversation.
 * It also covers complaints sent from the chat or from the contact's profile, accepting or
 * declining an incognito request, and a gift's comment. Results are checked at the stub, through
 * folderOf or the mReports list, as well as on screen. The helpers fire a toolbar item by id,
 * return the activity's content root for text waits, and search a dialog's views for its
 * RadioGroup.
 */
package com.quabemex.questions.jobs;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.ProfileActivity;
import com.quabemex.questions.view.dialog.ComplaintsDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStub;

import static com.quabemex.questions.jobs.Chats.fresh;
import static com.quabemex.questions.jobs.Chats.messages;
import static com.quabemex.questions.jobs.Chats.openChatFromList;
import static com.quabemex.questions.jobs.Chats.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 32, 33 and 34: ignore, move to General or delete a conversation; complain about a user;
 * answer an incognito request.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void ignoreMoveToGeneralAndDeleteAConversation() {
        final String me = fresh("Noa");
        final String david = fresh("David");
        ApiStub.get().deliver(david, me, "Message", "Hi there", null);
        final ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "David");
        messages(chat);

        menu(chat, R.id.item_chat_ignore);
        // Waiting for the success text before reading the stub makes the folder check follow the
        // finished request.
        waitForText(content(chat), chat.getString(R.string.add_to_ignore_success));
        assertEquals("Ignored", ApiStub.get().folderOf(me, david));

        menu(chat, R.id.chat_item_move_to_general);
        waitForText(content(chat), chat.getString(R.string.move_contact_success));
        assertEquals("General", ApiStub.get().folderOf(me, david));

        // Deleting closes the chat screen. Afterwards folderOf returns null, so no folder at the
        // stub holds the conversation.
        menu(chat, R.id.chat_item_delete);
        Jobs.waitUntil("the chat to close", chat::isFinishing);
        assertEquals(null, ApiStub.get().folderOf(me, david));
    }

    @Test
    public void complainAboutAUserFromTheChat() {
        String me = fresh("Uri");
        String ben = fresh("Ben");
        ApiStub.get().deliver(ben, me, "Message", "Buy cheap watches!", null);
        final ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Ben");
        messages(chat);
        // The report count before the complaint; the new report is then read at this index, even
        // if earlier tests in the class added reports.
        int reports = ApiStub.get().mReports.size();

        menu(chat, R.id.item_chat_complain);
        // The complaint dialog is shown by fragment tag, and not at once, so it is awaited before
        // its view is read.
        Jobs.waitUntil("the complaint reasons", () -> chat.getFragmentManager().findFragmentByTag(ComplaintsDialog.TAG) != null);
        View dialog = chat.getFragmentManager().findFragmentByTag(ComplaintsDialog.TAG).getView();
        View complain = dialog.findViewById(R.id.positive_btn);
        // The complain button is disabled until a reason is chosen. Picking the second reason
        // enables it.
        assertFalse(complain.isEnabled());
        ViewGroup reasons = radioGroup(dialog);
        reasons.getChildAt(1).performClick();
        assertTrue(complain.isEnabled());
        complain.performClick();

        waitForText(content(chat), chat.getString(R.string.complaint_sending_success));
        // The new report must have the type "complaint" and point at Ben's stub id in "on".
        JsonObject report = ApiStub.get().mReports.get(reports);
        assertEquals("complaint", report.get("type").getAsString());
        assertEquals(ApiStub.get().byLogin(ben).mId, report.get("on").getAsInt());
    }

    @Test
    public void complainAboutAUserFromTheirProfile() {
        String me = fresh("Eva");
        String ben = fresh("Ben");
        ApiStub.get().deliver(ben, me, "Message", "Buy cheap watches!", null);
        ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Ben");
        messages(chat);
        final int reports = ApiStub.get().mReports.size();

        // Tapping the chat's toolbar opens the contact's profile. A visible complain button marks
        // the profile as loaded.
        chat.findViewById(R.id.toolbar).performClick();
        final ProfileActivity profile = Jobs.next(ProfileActivity.class);
        Jobs.waitUntil("the profile", () -> profile.findViewById(R.id.btn_complain).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.btn_complain).performClick();
        Jobs.waitUntil("the complaint reasons", () -> profile.getFragmentManager().findFragmentByTag(ComplaintsDialog.TAG) != null);
        View dialog = profile.getFragmentManager().findFragmentByTag(ComplaintsDialog.TAG).getView();
        // Here the first reason is chosen and the complaint is sent straight away.
        radioGroup(dialog).getChildAt(0).performClick();
        dialog.findViewById(R.id.positive_btn).performClick();

        // (the snack bar is not checked: shown in the profile's CoordinatorLayout, it makes
        // Robolectric's looper run the clock past its timeout within one idle step)
        Jobs.waitUntil("the complaint on the server", () -> ApiStub.get().mReports.size() > reports);
        assertEquals(ApiStub.get().byLogin(ben).mId, ApiStub.get().mReports.get(reports).get("on").getAsInt());
        // Once the complaint is sent, the dialog fragment is gone from the profile.
        assertEquals(null, profile.getFragmentManager().findFragmentByTag(ComplaintsDialog.TAG));
    }

    @Test
    public void acceptAnIncognitoRequestAddsTheUserToFavorites() {
        String me = fresh("Ola");
        JsonObject options = new JsonObject();
        // The request is delivered with needApprove true; the test then expects accept and decline
        // buttons on the message row.
        options.addProperty("needApprove", true);
        final String clara = fresh("Clara");
        ApiStub.get().deliver(clara, me, "IncognitoRequest", "Clara asks to see your profile incognito", options);
        ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Clara");
        RecyclerView list = messages(chat);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.render_message_btn_accept).performClick();
        // Accepting must move the conversation into Favorites at the stub.
        Jobs.waitUntil("the conversation in Favorites", () -> "Favorites".equals(ApiStub.get().folderOf(me, clara)));
    }

    @Test
    public void declineAnIncognitoRequestIgnoresTheUser() {
        String me = fresh("Pia");
        JsonObject options = new JsonObject();
        options.addProperty("needApprove", true);
        final String clara = fresh("Clara");
        ApiStub.get().deliver(clara, me, "IncognitoRequest", "Clara asks to see your profile incognito", options);
        ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Clara");
        RecyclerView list = messages(chat);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.render_message_btn_decline).performClick();
        // Declining must move the conversation into Ignored at the stub.
        Jobs.waitUntil("the conversation in Ignored", () -> "Ignored".equals(ApiStub.get().folderOf(me, clara)));
    }

    @Test
    public void aGiftShowsItsComment() {
        String me = fresh("Rita");
        JsonObject options = new JsonObject();
        // A gift with an empty message text, a comment and an image name in its options.
        options.addProperty("comment", "For you");
        options.addProperty("imageName", "rose");
        ApiStub.get().deliver(fresh("Tom"), me, "Gift", "", options);
        ContactActivity chat = openChatFromList(Jobs.signIn(me, "demo123"), "Tom");

        View text = messages(chat).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.render_message_main_text_view);
        // The main text view must be visible and show the gift's comment, not the empty message
        // text.
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("For you", ((TextView) text).getText().toString());
    }

    /** Taps an item of the chat's toolbar menu. */
    private static void menu(ContactActivity chat, int itemId) {
        // performIdentifierAction returns false when no menu item with this id was performed, so a
        // missing or unhandled item fails the test here.
        assertTrue(((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0));
    }

    private static View content(android.app.Activity chat) {
        // The root content view, so text waits find messages anywhere in the activity, not only in
        // one list.
        return chat.findViewById(android.R.id.content);
    }

    private static ViewGroup radioGroup(View view) {
        // Depth-first search in child order that returns the first RadioGroup found. It returns
        // null when the tree holds none.
        if (view instanceof android.widget.RadioGroup) return (ViewGroup) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = radioGroup(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
