/*
 * Drives the profile editor end to end under Robolectric. Each test registers a new account, signs
 * in and opens the editor from the profile tab. It then fills fields on several ViewPager pages,
 * taps the toolbar's positive button and checks the user record that ApiStub holds. Page fragments
 * are reached by tab index through the pager's adapter, and dialog-edit rows are found by the text
 * they show. Before each form is edited, the test waits until its input is visible.
 */
package com.quabemex.questions.jobs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.TextEditActivity;
import com.quabemex.questions.view.formbuilder.input.UniversalDialogEditWidget;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import apistub.ApiStub;
import apistub.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 37: edit my profile (EditProfileActivity's six tabs, TextEditActivity) and save it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Jobs.startApi runs once for the whole class, before the first test.
     */
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    /**
     * Jobs.settle runs after every test.
     */
    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void greetingNameAndWaitingForAreSaved() {
        String login = ProfileViewTest.register("Olga");
        // openEditor has already asserted that the editor opened on its greeting tab; the other
        // pages are then fetched by index.
        final EditProfileActivity editor = openEditor(Jobs.signIn(login, QuestionsHelp.PASSWORD));

        final EditText greeting = (EditText) page(editor, 2).findViewById(R.id.content_input);
        Jobs.waitUntil("the greeting form", visible(greeting));
        greeting.setText("Hello from the editor");

        // Personal data: the name, through its text dialog.
        View personal = page(editor, 1);
        Jobs.waitUntil("the personal form", visible(personal.findViewById(R.id.content_input)));
        // The Name row does not edit inline: tapping it opens a TextEditDialog, so editText types
        // the value through that dialog.
        editText(editor, field(personal, "Name"), "Olga Maria");

        // Looking for: the multiline field, through TextEditActivity.
        Fragment lookFor = fragment(editor, 3);
        // The condition captures the content_input found at this moment; getView() is read right
        // after fragment() returns the page.
        Jobs.waitUntil("the looking-for form", visible(lookFor.getView().findViewById(R.id.content_input)));
        // Tapping this row starts TextEditActivity for a result instead of opening a dialog.
        field(lookFor.getView(), "I want to find").performClick();
        TextEditActivity text = Jobs.next(TextEditActivity.class);
        ((EditText) text.findViewById(R.id.content_input)).setText("Someone who loves maps");
        text.findViewById(R.id.toolbar_positive_btn).performClick();
        assertTrue(text.isFinishing());
        // Robolectric does not hand the result back by itself. The started intent, the result code
        // and the result intent are replayed into the editor so its result handling receives the
        // new text. getNextStartedActivityForResult also consumes that record.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        // The editor closes asynchronously, so the test waits for isFinishing before it reads the
        // stored user.
        editor.findViewById(R.id.toolbar_positive_btn).performClick();
        Jobs.waitUntil("the editor closed", finishing(editor));
        State.User u = ApiStub.get().byLogin(login);
        // The name is stored on the record itself, while the greeting and the looking-for text
        // land in mValues under "aboutme.aboutme" and "familiarity.waitingfor".
        assertEquals("Olga Maria", u.mName);
        assertEquals("Hello from the editor", u.mValues.get("aboutme.aboutme"));
        assertEquals("Someone who loves maps", u.mValues.get("familiarity.waitingfor"));
    }

    @Test
    public void refusedValuesKeepTheStoredProfile() {
        String login = ProfileViewTest.register("Irma");
        final EditProfileActivity editor = openEditor(Jobs.signIn(login, QuestionsHelp.PASSWORD));
        EditText greeting = (EditText) page(editor, 2).findViewById(R.id.content_input);
        Jobs.waitUntil("the greeting form", visible(greeting));
        // A greeting of 2001 characters, built by filling a char array with 'a', goes into the
        // greeting form.
        char[] tooLong = new char[2001];
        java.util.Arrays.fill(tooLong, 'a');
        greeting.setText(new String(tooLong));
        View personal = page(editor, 1);
        Jobs.waitUntil("the personal form", visible(personal.findViewById(R.id.content_input)));
        editText(editor, field(personal, "Name"), "");

        // Both forms come back in error: nothing is stored, and the editor closes as after a save.
        editor.findViewById(R.id.toolbar_positive_btn).performClick();
        Jobs.waitUntil("the editor closed", finishing(editor));
        State.User u = ApiStub.get().byLogin(login);
        // The name given at registration is still stored, so the empty name was not saved, and no
        // greeting key exists.
        assertEquals("Irma", u.mName);
        assertEquals(null, u.mValues.get("aboutme.aboutme"));
    }

    // ---- helpers

    /** Types a value into a text field's dialog and confirms it. */
    static void editText(Activity activity, View field, String value) {
        field.performClick();
        // DialogFragment.show only queues a fragment transaction; idling the main looper runs it,
        // so the tag lookup below finds the dialog instead of null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("TextEditDialog");
        ((EditText) ((ViewGroup) dialog.getView().findViewById(R.id.contentContainer)).getChildAt(0)).setText(value);
        // The first child of contentContainer is taken as the dialog's input; confirming with
        // positive_btn passes the typed value back to the field.
        dialog.getView().findViewById(R.id.positive_btn).performClick();
    }

    /** From the profile tab, the greeting's edit button opens the editor on its greeting tab. */
    static EditProfileActivity openEditor(MainActivity main) {
        // Tab index 4 of the main screen is opened as the profile tab.
        final ViewGroup profile = ProfileViewTest.openTab(main, 4);
        // A one-element array carries the found button out of the anonymous Callable, which can
        // only capture final locals. The lookup repeats on every poll because the button may not
        // exist yet.
        final View[] edit = new View[1];
        Jobs.waitUntil("the greeting's edit button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                edit[0] = profile.findViewById(R.id.edit_image_button);
                return edit[0] != null && edit[0].getVisibility() == View.VISIBLE;
            }
        });
        edit[0].performClick();
        EditProfileActivity editor = Jobs.next(EditProfileActivity.class);
        // The editor must start on its greeting tab; this is asserted before the editor is
        // returned.
        assertEquals(EditProfileActivity.TAB_GREETING,
                ((ViewPager) editor.findViewById(R.id.content_view_pager)).getCurrentItem());
        return editor;
    }

    /**
     * The fragment comes from the pager's adapter through instantiateItem with the tab index, the
     * same call the pager makes when it builds a page.
     */
    static Fragment fragment(EditProfileActivity editor, int tab) {
        ViewPager pager = (ViewPager) editor.findViewById(R.id.content_view_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, tab);
    }

    /**
     * Fragment.getView returns null until the fragment's view has been created.
     */
    static View page(EditProfileActivity editor, int tab) {
        return fragment(editor, tab).getView();
    }

    /** The dialog-edit row of a form whose field has this name. */
    static View field(View form, String name) {
        // The search is depth-first. A UniversalDialogEditWidget whose texts contain the name is
        // returned whole, without looking inside it. Otherwise each child of a ViewGroup is
        // searched in order and the first match wins. A plain view, or a tree with no match, gives
        // null.
        if (form instanceof UniversalDialogEditWidget && Jobs.texts(form).contains(name)) {
            return form;
        }
        if (form instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) form).getChildCount(); i++) {
                View v = field(((ViewGroup) form).getChildAt(i), name);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * The view is fixed when the condition is made, so a null view gives false on every check.
     */
    static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view != null && view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Used after the save button, to wait until the editor is finishing.
     */
    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }
}
