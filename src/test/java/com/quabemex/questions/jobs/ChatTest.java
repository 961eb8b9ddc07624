package com.quabemex.questions.jobs;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.fragment.main.FoldersFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apistub.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 29 and 30: browse the message folders and conversations (tab 2), and chat with a contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @Test
    public void messagesTabListsTheFoldersAndTheirConversations() {
        String me = fresh("Mia");
        ApiStub.get().deliver("anna@example.com", me, "Message", "Hello from Anna", null);
        ApiStub.get().deliver("ben@example.com", me, "Message", "Hello from Ben", null);
        MainActivity main = Jobs.signIn(me, "demo123");
        final View folders = openMessagesTab(main);

        final AppCompatSpinner spinner = (AppCompatSpinner) folders.findViewById(R.id.content_spinner);
        List<String> names = folderNames(spinner);
        assertEquals("General", names.get(0));
        assertFalse(names.contains("Answers"));
        waitForText(folders, "Ben");
        waitForText(folders, "Anna");

        spinner.setSelection(names.indexOf("Favorites"));
        waitForText(folders, main.getString(R.string.messages_empty_content));
    }

    // ---- helpers

    private static String fresh(String name) {
        String email = "c" + System.nanoTime() + "@example.com";
        ApiStub.get().register(email, "demo123", name, "F");
        return email;
    }

    /** Taps the messages tab and returns the folders page once its spinner holds the folders. */
    static View openMessagesTab(final MainActivity main) {
        Jobs.waitUntil("the main screen", () -> main.findViewById(R.id.content_view_pager).getVisibility() == View.VISIBLE);
        ((TabLayout) main.findViewById(R.id.content_tab_layout)).getTabAt(2).select();
        final View[] page = new View[1];
        Jobs.waitUntil("the folders", () -> {
            for (Fragment f : main.getFragmentManager().getFragments()) {
                if (f instanceof FoldersFragment && f.getView() != null) page[0] = f.getView();
            }
            return page[0] != null && ((AppCompatSpinner) page[0].findViewById(R.id.content_spinner)).getAdapter() != null;
        });
        return page[0];
    }

    static List<String> folderNames(AppCompatSpinner spinner) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add(((com.quabemex.android.sdk.dao.messages.Folder) spinner.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    static void waitForText(final View root, final String text) {
        Jobs.waitUntil("\"" + text + "\" on screen", () -> Jobs.texts(root).contains(text));
    }
}
