/*
 * Drives the settings tab end to end under Robolectric. Each test creates an account directly
 * through the SDK's registration forms, then launches the app so it reaches MainActivity signed
 * in. It clicks a settings row and checks both what the screen shows and the user record ApiStub
 * keeps. Screens and answers arrive asynchronously, so every step that depends on a request goes
 * through Jobs.waitUntil. Reply turns the SDK's callbacks into a blocking await, and the
 * package-visible helpers (register, openMain, openSubject, clickSettingsRow) can be called from
 * other tests in the package.
 */
package com.quabemex.questions.jobs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.GeoSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.SingleSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Variant;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.storage.PushSettings;
import com.quabemex.questions.view.activity.EvaluationActivity;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.PushSettingsActivity;
import com.quabemex.questions.view.activity.RegistrationActivity;
import com.quabemex.questions.view.activity.SettingsSubjectActivity;
import com.quabemex.questions.view.dialog.EvaluationDialog;
import com.quabemex.questions.view.fragment.main.SettingsFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import apistub.ApiStub;
import apistub.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab (tab 5) of section E: job 40, change phone, email or password
 * (SettingsSubjectActivity over user.get.settings.form / user.put.settings.form, with the form
 * errors); job 41, set push preferences (PushSettingsActivity); job 42, rate the app or send
 * feedback (EvaluationDialog, EvaluationActivity, user.add.evaluation); job 44, open support or
 * the terms. Its static helpers (a fresh account through the SDK's registration forms, the main
 * screen, the settings rows, Reply) serve the other section E tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * The password register() gives every new account; tests that type a current password or check
     * the stored one compare against it.
     */
    static final String PASSWORD = "demo123";

    /**
     * Runs once before any test of the class, so register's first SDK call already has the API to
     * reach.
     */
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    /**
     * JUnit runs this after a failed test as well, so a failing test's in-flight SDK requests are
     * still drained and the callbacks held by Jobs.keep are released before the next test.
     */
    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void phoneIsChangedInTwoStepsWithTheTextedCode() {
        // Each test works on its own new account, because the API's users persist between tests in
        // the same JVM.
        String login = register();
        final SettingsSubjectActivity screen = openSubject(openMain(), SettingsFragment.SettingsSubject.Phone);
        // The first step of the phone form has one field, the new number; submitting it asks for a
        // code rather than changing the phone.
        Jobs.fill(form(screen), "+1 555 0100 4321");
        submit(screen);

        Jobs.waitUntil("the code step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // List.toString joins every visible text of the form into one string, so the
                // message is found in whichever TextView holds it; the number appears with its
                // spaces removed, "+1 555 0100 4321" becoming "+155501004321".
                return Jobs.texts(form(screen)).toString().contains("We have sent a code to +155501004321");
            }
        });
        // Before the code is confirmed the stored phone is still the empty one the new account
        // started with.
        assertEquals("", user(login).mPhone);
        // The code step shows two fields, the number again and then the code, and Jobs.fill fills
        // them in layout order.
        Jobs.fill(form(screen), "+1 555 0100 4321", "4321");
        submit(screen);

        // The screen finishes only once the change went through, so waiting for it comes before
        // reading the stored phone.
        waitClosed(screen);
        assertEquals("+155501004321", user(login).mPhone);
        assertTrue(user(login).mPhoneConfirmed);
    }

    @Test
    public void emailIsChangedWithTheCurrentPassword() {
        String login = register();
        SettingsSubjectActivity screen = openSubject(openMain(), SettingsFragment.SettingsSubject.Email);
        // System.nanoTime makes the address unique, so it cannot collide with an account made by
        // another test in the same run.
        String email = "new" + System.nanoTime() + "@example.com";
        Jobs.fill(form(screen), email, PASSWORD);
        submit(screen);

        waitClosed(screen);
        // The account now answers to the new e-mail and no longer to the old login.
        assertNotNull(ApiStub.get().byLogin(email));
        assertNull(ApiStub.get().byLogin(login));
    }

    @Test
    public void passwordIsChanged() {
        String login = register();
        SettingsSubjectActivity screen = openSubject(openMain(), SettingsFragment.SettingsSubject.Password);
        // The password form's three fields in layout order: current password, new password, and
        // the new one repeated.
        Jobs.fill(form(screen), PASSWORD, "secret42", "secret42");
        submit(screen);

        waitClosed(screen);
        assertEquals("secret42", user(login).mPassword);
    }

    @Test
    public void wrongCurrentPasswordIsShownAndNothingChanges() {
        String login = register();
        final SettingsSubjectActivity screen = openSubject(openMain(), SettingsFragment.SettingsSubject.Password);
        // A wrong current password and two differing new ones trigger both field errors in one
        // submit.
        Jobs.fill(form(screen), "wrong-one", "secret42", "other42");
        submit(screen);

        Jobs.waitUntil("the error message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window, not only the form container, so the check holds
                // wherever the two error texts are drawn.
                String shown = Jobs.texts(screen.getWindow().getDecorView()).toString();
                return shown.contains("Wrong password") && shown.contains("The passwords differ");
            }
        });
        // The screen stays open and the stored password is still PASSWORD, so the refused submit
        // changed nothing.
        assertFalse(screen.isFinishing());
        assertEquals(PASSWORD, user(login).mPassword);
    }

    @Test
    public void pushPreferencesAreKeptLocally() {
        register();
        MainActivity main = openMain();
        clickSettingsRow(main, SettingsFragment.SettingsSubject.Push);
        PushSettingsActivity screen = Jobs.next(PushSettingsActivity.class);
        // Each adapter item is a Preference, and the category headers count as items too, so the
        // titles check both the order and the grouping.
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Preference) list.getAdapter().getItem(i)).getTitle().toString());
        }
        assertEquals(Arrays.asList("Notify me about", "New messages", "New answers to my questions",
                "News from the service", "How to notify", "Blink the light", "Play a sound", "Vibrate"), titles);

        // Positions index the adapter including its two category headers: 1 is "New messages" and
        // 7 is "Vibrate", as in the list asserted above.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(7);
        assertFalse(PushSettings.getInstance().getIsNotifMessageAllowed());
        assertFalse(PushSettings.getInstance().getIsVibroEnabled());
        // The answers option was not clicked and still reads true.
        assertTrue(PushSettings.getInstance().getIsNotifAnswersAllowed());

        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check instead of passing by its default.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertFalse(prefs.getBoolean(PushSettings.KEY_IS_MESSAGES_NOTIF_ALLOWED, true));
        assertFalse(prefs.getBoolean(PushSettings.KEY_IS_VIBRO_ENABLED, true));
        assertTrue(prefs.getBoolean(PushSettings.KEY_IS_SOUND_ENABLED, false));
    }

    @Test
    public void lowRatingSendsFeedbackAndShowsTheThanks() {
        String login = register();
        final MainActivity main = openMain();
        // Three stars takes the low-rating path, which starts EvaluationActivity; four stars in
        // the next test starts a VIEW intent instead.
        rate(main, 3);
        EvaluationActivity screen = Jobs.next(EvaluationActivity.class);
        // texts returns a List, so contains needs one TextView whose whole text is exactly the
        // title.
        assertTrue(Jobs.texts(screen.findViewById(R.id.toolbar)).contains("Rate the app"));
        ((EditText) screen.findViewById(R.id.input_textview)).setText("Too few questions nearby");
        screen.findViewById(R.id.btn_send).performClick();

        waitClosed(screen);
        JsonObject report = null;
        // The stub keeps reports from every test in the run; the loop keeps the last one sent by
        // this account's id, so other accounts' reports are ignored.
        for (JsonObject r : ApiStub.get().mReports) {
            if (r.get("from").getAsInt() == user(login).mId) {
                report = r;
            }
        }
        assertEquals("evaluation", report.get("type").getAsString());
        assertEquals(3, report.get("evaluation").getAsInt());
        assertEquals("Too few questions nearby", report.get("message").getAsString());

        // Jobs.next built EvaluationActivity from the started intent without linking it to main,
        // so its result is handed back by hand: main's pending for-result intent, plus the
        // screen's result code and data. The thanks appear only after main receives that result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Jobs.waitUntil("the thanks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Jobs.texts(main.getWindow().getDecorView()).contains("Thank you for your feedback");
            }
        });
    }

    @Test
    public void highRatingOpensTheStorePageAndFeedbackNeedsFiveCharacters() {
        register();
        MainActivity main = openMain();
        rate(main, 4);
        // A rating of four stars starts no feedback screen; the next started activity is a VIEW
        // intent for the app's store page.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.quabemex.questions",
                store.getDataString());

        // The feedback screen is built directly with an evaluation extra, skipping the dialog, to
        // check the send button alone.
        Intent intent = new Intent(main, EvaluationActivity.class).putExtra(EvaluationActivity.EXTRA_EVALUATION, 2);
        EvaluationActivity screen = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.input_textview);
        View send = screen.findViewById(R.id.btn_send);
        // Send stays disabled until the text has five characters: "good" (four) leaves it off and
        // "great" (five) turns it on.
        assertFalse(send.isEnabled());
        input.setText("good");
        assertFalse(send.isEnabled());
        input.setText("great");
        assertTrue(send.isEnabled());
    }

    @Test
    public void supportAndTermsOpenTheirPages() {
        register();
        MainActivity main = openMain();
        clickSettingsRow(main, SettingsFragment.SettingsSubject.Support);
        // The support row starts a VIEW intent for the support_url resource.
        Intent support = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals(main.getString(R.string.support_url), support.getDataString());

        Reply out = new Reply();
        // An answer to a request sent before the logout would mark the user signed in again.
        Jobs.settle();
        // Logging out lets the next launch stop at the sign-in choices, where the registration
        // button that leads to the terms is shown.
        QuabemexSDK.getInstance().getCurrentUser().getAuthentication().logout(out);
        // Blocks until the logout callback answers, so the launch below starts signed out.
        out.await();
        LaunchActivity launch = Jobs.launchSignedOut();
        launch.findViewById(R.id.btn_regstr).performClick();
        RegistrationActivity reg = Jobs.next(RegistrationActivity.class);
        Jobs.waitUntil("the registration form", Jobs.formShown(reg));
        ViewGroup fields = (ViewGroup) reg.findViewById(R.id.fields_container);
        // The terms notice is the last child of the registration form's field container.
        TextView terms = (TextView) fields.getChildAt(fields.getChildCount() - 1);
        assertEquals("By signing up you accept the terms of use.", terms.getText().toString());
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // Clicking the notice's first ClickableSpan starts a VIEW intent for the term_url
        // resource.
        Intent page = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(reg.getString(R.string.term_url), page.getDataString());
    }

    // ---- helpers

    private static View form(SettingsSubjectActivity screen) {
        // The form's fields sit under this container, so Jobs.fill and Jobs.texts see only the
        // form, not the toolbar.
        return screen.findViewById(R.id.content_fragment_container);
    }

    private static void submit(SettingsSubjectActivity screen) {
        // The form's positive button sends it; whether it closes the screen depends on the API's
        // answer.
        screen.findViewById(R.id.positive_btn).performClick();
    }

    private static void waitClosed(final Activity screen) {
        Jobs.waitUntil("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true once the activity calls finish, before it is destroyed,
                // which is all these tests need.
                return screen.isFinishing();
            }
        });
    }

    /** Opens the rating dialog from the settings tab and rates with this many stars. */
    private static void rate(MainActivity main, int stars) {
        // The Beggar row opens EvaluationDialog rather than a new activity.
        clickSettingsRow(main, SettingsFragment.SettingsSubject.Beggar);
        // Idling the looper commits the dialog's fragment transaction, so the fragment and its
        // view exist before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        EvaluationDialog dialog = null;
        // If several EvaluationDialog fragments exist, the last one listed is used.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof EvaluationDialog) {
                dialog = (EvaluationDialog) f;
            }
        }
        View root = dialog.getView();
        // Rate waits for a star.
        assertFalse(root.findViewById(R.id.positive_btn).isEnabled());
        // The rating widget's first child is the row of stars; child stars - 1 is that count's
        // star, so rate(main, 3) clicks index 2.
        ViewGroup starRow = (ViewGroup) ((ViewGroup) root.findViewById(R.id.rating)).getChildAt(0);
        starRow.getChildAt(stars - 1).performClick();
        root.findViewById(R.id.positive_btn).performClick();
    }

    /**
     * Reads the API's record afresh on every call, so each assertion sees the state after the
     * latest request.
     */
    static State.User user(String login) {
        return ApiStub.get().byLogin(login);
    }

    /** The main screen of the signed-in user, from the app's start. */
    static MainActivity openMain() {
        // Relies on the SDK already being signed in, as register leaves it: the app then goes on
        // to MainActivity, which next picks from the started intents.
        Jobs.launch();
        return Jobs.next(MainActivity.class);
    }

    /** Clicks a row of the settings tab (tab 5) and brings up the screen it opens. */
    static SettingsSubjectActivity openSubject(MainActivity main, SettingsFragment.SettingsSubject subject) {
        clickSettingsRow(main, subject);
        SettingsSubjectActivity screen = Jobs.next(SettingsSubjectActivity.class);
        Jobs.waitUntil("the settings form", Jobs.formShown(screen));
        return screen;
    }

    /** Opens the settings tab of the main screen and clicks the row of this subject. */
    static void clickSettingsRow(final MainActivity main, SettingsFragment.SettingsSubject subject) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        Jobs.waitUntil("the tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getVisibility() == View.VISIBLE;
            }
        });
        // Index 5 of the pager is the settings tab.
        pager.setCurrentItem(5);
        // The row's adapter position is the subject's enum ordinal, so the enum order has to match
        // the order of the settings list.
        final int row = subject.ordinal();
        final RecyclerView[] list = new RecyclerView[1];
        Jobs.waitUntil("the settings list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager creates the settings fragment and its view lazily, so the lookup is
                // repeated on every poll until the view exists.
                for (Fragment f : main.getFragmentManager().getFragments()) {
                    if (f instanceof SettingsFragment && f.getView() != null) {
                        list[0] = (RecyclerView) f.getView().findViewById(R.id.page_recycler_view);
                    }
                }
                if (list[0] != null) {
                    // Scrolling binds the row; findViewHolderForAdapterPosition returns null for a
                    // row that is not laid out.
                    list[0].scrollToPosition(row);
                }
                return list[0] != null && list[0].findViewHolderForAdapterPosition(row) != null;
            }
        });
        list[0].findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /**
     * Registers a fresh account through the SDK's registration forms (two steps) and returns its
     * e-mail; the SDK is then signed in as it.
     */
    static String register() {
        // getCurrentUser is only used once the application reports the SDK initialised.
        Jobs.waitUntil("the SDK", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return QuestionsApplication.getInstance().isInited();
            }
        });
        AuthenticationManager auth = QuabemexSDK.getInstance().getCurrentUser().getAuthentication();
        Reply reply = new Reply();
        // The first answer comes through onSuccess with the first registration step's form.
        auth.getRegistrationForm(reply);
        FormBuilder form = reply.await().mForm;
        form.getField("name").setValue("Tester");
        form.getField("birth").setValue("1990-05-01");
        SingleSelectField gender = (SingleSelectField) form.getField("gender");
        gender.select(gender.getVariant("F"));
        ((GeoSelectField) form.getField("location")).addUserVariant(
                new Variant("1_10_101_0", "San Francisco", true, true));
        // Posting the first step answers through onFail: its FormBuilderErrorData carries the
        // second step's form, with the login and password fields.
        reply = new Reply();
        auth.postRegistrationForm(form, reply);
        form = ((FormBuilderErrorData) reply.await().mError).getForm();
        // A unique e-mail per call, so repeated registrations in one run never clash.
        String login = "e" + System.nanoTime() + "@example.com";
        form.getField("login").setValue(login);
        form.getField("password").setValue(PASSWORD);
        reply = new Reply();
        auth.postRegistrationForm(form, reply);
        // Success arrives as onSuccess with a message, which Reply stores as non-null; on failure
        // mMessage stays null and the assertion text shows the error data.
        assertNotNull(String.valueOf(reply.await().mError), reply.mMessage);
        return login;
    }

    /**
     * What an SDK call answers, caught by any of the common callbacks. The SDK keeps callbacks only
     * weakly, so the caller holds the Reply until it is answered.
     */
    static class Reply implements BaseCallbacks.GetFormCallback, BaseCallbacks.PostFormCallback,
            BaseCallbacks.SuccessCallback {
        /**
         * await polls only this flag; volatile makes a write from the callback's thread visible to
         * the polling thread.
         */
        volatile boolean mDone;
        FormBuilder mForm;
        String mMessage;
        SDKActionErrorData mError;

        @Override
        public void onSuccess(int actionCode, FormBuilder form) {
            mForm = form;
            mDone = true;
        }

        @Override
        public void onNextStep(int actionCode, FormBuilder nextStep) {
            // A next step is handled like a form answer: the new form lands in mForm.
            onSuccess(actionCode, nextStep);
        }

        @Override
        public void onSuccess(int actionCode, String message) {
            // A null message becomes "" so that any success, with or without text, passes
            // register's assertNotNull.
            mMessage = message == null ? "" : message;
            mDone = true;
        }

        @Override
        public void onFail(int actionCode, SDKActionErrorData errorData) {
            mError = errorData;
            mDone = true;
        }

        /** Waits for the answer and returns this. */
        Reply await() {
            // Runs the main looper while it waits, since the SDK posts its answers there.
            Jobs.waitUntil("the SDK's answer", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return mDone;
                }
            });
            return this;
        }
    }
}
