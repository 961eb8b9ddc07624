package com.quabemex.questions.jobs;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.fragment.main.FoldersFragment;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the messaging job tests share: a fresh account, the messages tab, a chat opened from it.
 */
final class Chats {
    private Chats() {
    }

    /** Registers a fresh account (password demo123) at the stand-in and returns its e-mail. */
    static String fresh(String name) {
        String email = "c" + System.nanoTime() + "@example.com";
        ApiStub.get().register(email, "demo123", name, "F");
        return email;
    }

    /** Puts an app on the device that handles this intent (a map or camera app). */
    static void installApp(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.app";
        app.activityInfo.name = "org.example.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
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

    /** The names of the folders the spinner offers, in order. */
    static List<String> folderNames(AppCompatSpinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add(((Folder) spinner.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Taps the conversation with this name in the General folder and returns the chat screen. */
    static ContactActivity openChatFromList(MainActivity main, String name) {
        View folders = openMessagesTab(main);
        waitForText(folders, name);
        RecyclerView contacts = (RecyclerView) folders.findViewById(R.id.content_recycle_view);
        for (int i = 0; i < contacts.getChildCount(); i++) {
            View row = contacts.getChildAt(i);
            if (Jobs.texts(row).contains(name)) row.performClick();
        }
        return Jobs.next(ContactActivity.class);
    }

    /** The chat's message list, once its first page is shown. */
    static RecyclerView messages(final ContactActivity chat) {
        Jobs.waitUntil("the messages", () -> {
            RecyclerView list = (RecyclerView) chat.findViewById(R.id.content_recycle_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                    && list.getVisibility() == View.VISIBLE;
        });
        return (RecyclerView) chat.findViewById(R.id.content_recycle_view);
    }

    /** The main text of the message at this adapter position. */
    static String text(RecyclerView list, int position) {
        return ((Message) ((GenericArrayAdapter) list.getAdapter())
                .getItemAtPosition(position)).getText();
    }

    /** Waits until a visible text under the view reads this. */
    static void waitForText(final View root, final String text) {
        Jobs.waitUntil("\"" + text + "\" on screen", () -> Jobs.texts(root).contains(text));
    }
}
