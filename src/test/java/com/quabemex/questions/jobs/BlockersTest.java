/*
 * Tests the blocking screens that the app opens when a blocker is set on the signed-in account.
 * Each test makes a fresh account, sets a blocker code on it in ApiStub, and signs in through the
 * UI. It then follows the screen that comes up by filling its form or pressing its buttons and
 * dialog buttons, and checks the user record afterwards. Screens built by Jobs.next are not linked
 * to whoever started them, so finishedWith replays a finished screen's result into its opener. The
 * captcha test acts as the WebView's browser itself, fetching pages over HTTPS with a cookie jar
 * of its own and passing the redirect to the WebView's client.
 */
package com.quabemex.questions.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.CreateQuestionActivity;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.activity.EmailConfirmationActivity;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.RealConfirmationActivity;
import com.quabemex.questions.view.activity.SettingsSubjectActivity;
import com.quabemex.questions.view.activity.blocking.IpBlockedActivity;
import com.quabemex.questions.view.activity.blocking.PersonalInfoBlockedActivity;
import com.quabemex.questions.view.activity.blocking.ProfileDeletedActivity;
import com.quabemex.questions.view.activity.blocking.SelfProfileBlockedActivity;
import com.quabemex.questions.view.activity.tracker.TrackerBlockedActivity;
import com.quabemex.questions.view.activity.tracker.TrackerUpdateActivity;
import com.quabemex.questions.view.fragment.main.SettingsFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apistub.ApiStub;
import apistub.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 to 15: the blocking screens the app opens when the API reports a blocker for the
 * signed-in account (e-mail confirmation, real status by phone, captcha, a rejected name, a deleted
 * profile, a ban, a blocked IP or device, a required photo), and how each one is cleared or left.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockersTest {
    /**
     * Persists across browse calls, so cookies set by the first captcha page go out with the
     * second request.
     */
    private static final CookieManager WEBVIEW_COOKIES = new CookieManager();

    @BeforeClass
    public static void startApi() {
        // Runs once for the class, before freshAccount and signing in need the API.
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        // Drains the SDK's requests after every test, even a failed one, so none answers into the
        // next test's app.
        Jobs.settle();
    }

    @Test
    public void realStatusIsConfirmedWithTheCodeSentToThePhone() throws Exception {
        String login = SessionTest.freshAccount();
        // With this blocker set, signing in goes on to RealConfirmationActivity, which is picked
        // up next.
        MainActivity main = signInBlocked(login, 1);
        final RealConfirmationActivity real = Jobs.next(RealConfirmationActivity.class);
        Jobs.waitUntil("the phone form", Jobs.formShown(real));
        // The first step is the phone step, known by its toolbar title.
        assertEquals(real.getString(R.string.real_confirmation_title_phone), toolbarTitle(real));

        // The form's field container holds the single phone field.
        Jobs.fill(real.findViewById(R.id.fields_container), "5550123456");
        real.findViewById(R.id.positive_btn).performClick();
        // The same activity switches to the code step; only its toolbar title tells the steps
        // apart, so the wait compares it.
        Jobs.waitUntil("the code form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return real.getString(R.string.real_confirmation_title_code).equals(toolbarTitle(real));
            }
        });
        Jobs.fill(real.findViewById(R.id.fields_container), "3456");
        real.findViewById(R.id.positive_btn).performClick();

        // The confirmation ends with RESULT_OK, handed back to main.
        finishedWith(real, Activity.RESULT_OK, main);
        State.User user = ApiStub.get().byLogin(login);
        assertTrue(user.mReal);
        // The stored phone gets the country prefix: "5550123456" is kept as "+15550123456".
        assertEquals("+15550123456", user.mPhone);
    }

    @Test
    public void rejectedNameIsReplacedWithANewOne() throws Exception {
        String login = SessionTest.freshAccount();
        MainActivity main = signInBlocked(login, 2);
        final PersonalInfoBlockedActivity screen = Jobs.next(PersonalInfoBlockedActivity.class);
        Jobs.waitUntil("the name input", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShown requires the view and all its ancestors to be visible, so the wait also
                // covers the input's container appearing.
                return screen.findViewById(R.id.fb_widget_edit_text).isShown();
            }
        });

        // An empty name cannot be sent.
        assertFalse(screen.findViewById(R.id.positive_btn).isEnabled());
        // A name the service refuses leaves the progress dialog and offers to try again.
        ((EditText) screen.findViewById(R.id.fb_widget_edit_text)).setText(new String(new char[51]).replace('\0', 'K'));
        // Sends the 51-character name built above.
        screen.findViewById(R.id.positive_btn).performClick();
        // The retry button appears only on the error layout shown after the refusal.
        Jobs.waitUntil("the retry button", () -> screen.findViewById(R.id.content_error_btn).isShown());
        // The latest dialog is the progress dialog shown for the request, which has to be closed
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.content_error_btn).performClick();
        // Retry brings back the name input.
        Jobs.waitUntil("the name input again", () -> screen.findViewById(R.id.fb_widget_edit_text).isShown());
        ((EditText) screen.findViewById(R.id.fb_widget_edit_text)).setText("Kate");
        screen.findViewById(R.id.positive_btn).performClick();

        finishedWith(screen, Activity.RESULT_OK, main);
        assertEquals("Kate", ApiStub.get().byLogin(login).mName);
        // A name accepted by the API also removes this blocker from the account.
        assertFalse(ApiStub.get().byLogin(login).mBlockers.contains(2));
    }

    @Test
    public void deletedProfileIsRestored() throws Exception {
        String login = SessionTest.freshAccount();
        MainActivity main = signInBlocked(login, 30);
        ProfileDeletedActivity screen = Jobs.next(ProfileDeletedActivity.class);
        // Back asks before quitting; cancelling stays on the screen.
        screen.onBackPressed();
        pressInDialog(R.string.btn_label_cancel);
        assertFalse(screen.isFinishing());

        // Finds the restore button by its label among the window's touchable views.
        clickButton(screen, R.string.label_profile_restore);

        finishedWith(screen, Activity.RESULT_OK, main);
        // Restoring clears the account's deleted flag in the API.
        assertFalse(ApiStub.get().byLogin(login).mDeleted);
    }

    @Test
    public void bannedUserSeesTheReasonsAndCanReachSupport() throws Exception {
        String login = SessionTest.freshAccount();
        signInBlocked(login, 32);
        SelfProfileBlockedActivity screen = Jobs.next(SelfProfileBlockedActivity.class);
        // The first reason shown starts with the first entry of the reasons array.
        assertTrue(Jobs.texts(screen.findViewById(R.id.content_text_reasons)).get(0)
                .startsWith(screen.getResources().getStringArray(R.array.self_profile_blocked_reasons)[0]));

        clickButton(screen, R.string.label_tech_support);

        // The support button starts a VIEW intent for support_url.
        assertEquals(Uri.parse(screen.getString(R.string.support_url)), nextView());
    }

    @Test
    public void cheatingBanShowsTheBanScreenAndQuitsToTheStart() throws Exception {
        String login = SessionTest.freshAccount();
        signInBlocked(login, 33);
        SelfProfileBlockedActivity screen = Jobs.next(SelfProfileBlockedActivity.class);

        // Back asks for confirmation; choosing quit returns the app to LaunchActivity.
        screen.onBackPressed();
        pressInDialog(R.string.btn_label_quit);
        Jobs.next(LaunchActivity.class);
    }

    @Test
    public void blockedIpScreenLinksTheTermsAndSignsOutOnQuit() throws Exception {
        String login = SessionTest.freshAccount();
        signInBlocked(login, 27);
        IpBlockedActivity screen = Jobs.next(IpBlockedActivity.class);

        TextView description = (TextView) screen.findViewById(R.id.content_text_description);
        Spanned text = (Spanned) description.getText();
        // Clicking the first ClickableSpan of the description opens the terms.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(description);
        assertEquals(Uri.parse(screen.getString(R.string.term_url)), nextView());

        // Quitting goes back to LaunchActivity, as in the ban test.
        screen.onBackPressed();
        pressInDialog(R.string.btn_label_quit);
        Jobs.next(LaunchActivity.class);
    }

    @Test
    public void blockedDeviceScreenShowsTheCredentialsForSupport() throws Exception {
        String login = SessionTest.freshAccount();
        signInBlocked(login, 131);
        final TrackerBlockedActivity screen = Jobs.next(TrackerBlockedActivity.class);

        // The credentials are filled in asynchronously, so the wait needs them both shown and
        // non-empty.
        Jobs.waitUntil("the credentials", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView credentials = (TextView) screen.findViewById(R.id.tracker_block_credentials);
                return credentials.isShown() && credentials.getText().length() > 0;
            }
        });
        String credentials = ((TextView) screen.findViewById(R.id.tracker_block_credentials)).getText().toString();
        // The credentials must hold the account-id label followed by ": " and the account's id
        // from the API.
        assertTrue(credentials, credentials.contains(screen.getString(R.string.tracker_block_credentials_anketa)
                + ": " + ApiStub.get().byLogin(login).mId));
        screen.findViewById(R.id.btn_support).performClick();
        assertEquals(Uri.parse(screen.getString(R.string.support_url)), nextView());
    }

    @Test
    public void confirmedEmailLetsTheBlockedFormThrough() throws Exception {
        String login = SessionTest.freshAccount();
        // Signs in with no blocker set; the blocker is added only once the form is open.
        MainActivity main = Jobs.signIn(login, "demo123");
        // Uses SessionTest's helper to reach the password row of the settings tab.
        SessionTest.clickSettingsRow(main, SettingsFragment.SettingsSubject.Password);
        SettingsSubjectActivity settings = Jobs.next(SettingsSubjectActivity.class);
        Jobs.waitUntil("the password form", Jobs.formShown(settings));
        // The service starts asking for a confirmed e-mail before the form is sent.
        Jobs.settle();
        // Setting the blocker after settle makes sure only the form's submit, not an earlier
        // request, runs into it.
        ApiStub.block(login, 119, true);
        Jobs.fill(settings.findViewById(R.id.fields_container), "demo123", "secret42", "secret42");
        settings.findViewById(R.id.positive_btn).performClick();

        EmailConfirmationActivity confirm = Jobs.next(EmailConfirmationActivity.class);
        // The screen names the account's own login as the address the link went to.
        waitForText(confirm, "We have sent a confirmation link to " + login + ". Open it to continue.");
        // The user opens the link from the mail; the screen notices at its next check, a minute on.
        ApiStub.block(login, 119, false);
        // Moves the main looper's clock a minute forward, which fires the screen's periodic check
        // now that the blocker is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        // The confirmation screen reports back to the settings screen, which waits on its result.
        finishedWith(confirm, Activity.RESULT_OK, settings);
        // After the result the settings screen sends the form again, and the API then stores the
        // new password.
        Jobs.waitUntil("the form sent again", () -> "secret42".equals(ApiStub.get().byLogin(login).mPassword));
    }

    @Test
    public void realStatusCodeMustMatchTheOneSent() throws Exception {
        String login = SessionTest.freshAccount();
        signInBlocked(login, 1);
        final RealConfirmationActivity real = Jobs.next(RealConfirmationActivity.class);
        Jobs.waitUntil("the phone form", Jobs.formShown(real));
        Jobs.fill(real.findViewById(R.id.fields_container), "5550123456");
        real.findViewById(R.id.positive_btn).performClick();
        Jobs.waitUntil("the code form", () -> real.getString(R.string.real_confirmation_title_code).equals(toolbarTitle(real)));

        // "0000" is not the code accepted in realStatusIsConfirmedWithTheCodeSentToThePhone, so it
        // is refused.
        Jobs.fill(real.findViewById(R.id.fields_container), "0000");
        real.findViewById(R.id.positive_btn).performClick();

        waitForText(real, "Wrong code");
        assertFalse(real.isFinishing());
        // The account stays without real status after a refused code.
        assertFalse(ApiStub.get().byLogin(login).mReal);
    }

    @Test
    public void captchaPassedOnTheWebPageLiftsTheBlock() throws Exception {
        String login = SessionTest.freshAccount();
        MainActivity main = signInBlocked(login, 26);
        TrackerUpdateActivity screen = Jobs.next(TrackerUpdateActivity.class);
        WebView web = screen.getWebView();
        // The WebView's last loaded URL is the captcha page; its host and anketa_id query
        // parameter must match the account.
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("captcha.example", page.getHost());
        assertEquals(String.valueOf(ApiStub.get().byLogin(login).mId), page.getQueryParameter("anketa_id"));

        // The test is the WebView's browser: it opens the page, taps "I am not a robot" and hands
        // the redirect that follows to the page's WebViewClient.
        String html = read(browse(page));
        // The first href on the page is the link that passes the captcha.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // The href is relative to the site root, so it is appended to the page's scheme and host
        // (empty path, no query); since browse does not follow redirects, the Location header is
        // the redirect target.
        String redirect = browse(Uri.parse(page.buildUpon().encodedPath("").encodedQuery(null).build() + link.group(1)))
                .getHeaderField("Location");
        // Hands the redirect URL to the page's WebViewClient as the WebView would on a redirect;
        // the screen then finishes with RESULT_OK.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);

        finishedWith(screen, Activity.RESULT_OK, main);
        // Passing the captcha removes this blocker from the account.
        assertFalse(ApiStub.get().byLogin(login).mBlockers.contains(26));
    }

    @Test
    public void photoTipLeadsToThePhotosTabOfTheProfileEditor() throws Exception {
        String login = SessionTest.freshAccount();
        MainActivity main = signInBlocked(login, 110);
        // The floating button opens question creation.
        main.findViewById(R.id.content_fab).performClick();
        CreateQuestionActivity create = Jobs.next(CreateQuestionActivity.class);
        // Creating a question first suggests a photo; the user goes on without one.
        pressInDialog(R.string.tip_btn_label_understand);
        ((EditText) create.findViewById(R.id.content_input)).setText("Where is the best coffee in town?");
        // Sending the question is what runs into the blocker and brings up the photo tip.
        create.findViewById(R.id.toolbar_positive_btn).performClick();

        // Waits for a showing dialog whose texts include the photo-required message, since the
        // first tip dialog was already dismissed.
        Jobs.waitUntil("the photo tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(create.getString(R.string.tip_answer_photo_required_message)));
        pressInDialog(R.string.tip_btn_label_add_photo);

        EditProfileActivity editor = Jobs.next(EditProfileActivity.class);
        ViewPager pager = (ViewPager) editor.findViewById(R.id.content_view_pager);
        // The editor opens on its photos tab, checked both by index and by the page title.
        assertEquals(EditProfileActivity.TAB_PHOTOS, pager.getCurrentItem());
        assertEquals(editor.getString(R.string.title_page_photos), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    // ---- helpers

    /**
     * Opens a page of the captcha site as the WebView would, with a cookie jar of its own; the
     * stand-in serves that site on its one (HTTPS) port. Redirects are not followed.
     */
    private static HttpURLConnection browse(Uri url) throws Exception {
        // Saves the process-wide default handler, which the SDK's own requests use.
        CookieHandler sdkCookies = CookieHandler.getDefault();
        CookieHandler.setDefault(WEBVIEW_COOKIES);
        try {
            // Only the path and the query are taken from the Uri; the host is the API's, which
            // also serves the captcha site.
            HttpURLConnection c = (HttpURLConnection) new URL("https://gateway.example" + url.getEncodedPath()
                    + "?" + url.getEncodedQuery()).openConnection();
            // Keeps the redirect as the answer, so its Location header can be read.
            c.setInstanceFollowRedirects(false);
            // getResponseCode sends the request while WEBVIEW_COOKIES is the default, so the
            // reply's cookies are stored there and not in the SDK's handler.
            c.getResponseCode();
            return c;
        } finally {
            // Restored even when the request throws, so the SDK's cookie handler is never left
            // swapped out.
            CookieHandler.setDefault(sdkCookies);
        }
    }

    private static String read(HttpURLConnection c) throws Exception {
        // The "\\A" delimiter makes Scanner return the whole body as a single token; an empty body
        // gives "".
        Scanner scanner = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static void waitForText(final Activity screen, final String text) {
        // Matches one TextView's whole text exactly, not a substring.
        Jobs.waitUntil(text, () -> Jobs.texts(screen.getWindow().getDecorView()).contains(text));
    }

    /** Sets the blocker on the account and signs in: the main screen's first requests run into it. */
    private static MainActivity signInBlocked(String login, int code) {
        // The blocker is set before signing in, so the main screen's first requests meet it.
        ApiStub.block(login, code, true);
        return Jobs.signIn(login, "demo123");
    }

    /** Waits until the screen finishes with this result and hands the result to the screen that opened it. */
    private static void finishedWith(final Activity screen, int resultCode, Activity opener) {
        Jobs.waitUntil("the screen to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Checks the result code before delivering it, so a wrong result fails here rather than in
        // the opener.
        assertEquals(resultCode, shadowOf(screen).getResultCode());
        // The screen's own intent serves as the request intent for receiveResult.
        shadowOf(opener).receiveResult(screen.getIntent(), resultCode, shadowOf(screen).getResultIntent());
    }

    private static void clickButton(Activity screen, int label) {
        // getTouchables lists the window's clickable views; the first TextView, Button included,
        // whose text equals the label is clicked.
        for (View v : screen.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && screen.getString(label).contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("No button " + screen.getString(label));
    }

    /** Presses the button with this label in the dialog on screen. */
    private static void pressInDialog(int label) {
        // The latest dialog has to be an AlertDialog, or the cast throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = RuntimeEnvironment.getApplication().getString(label);
        // Only the positive and negative buttons are compared against the label.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (text.contentEquals(dialog.getButton(which).getText())) {
                dialog.getButton(which).performClick();
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /** The web page the app sent the user to last. */
    private static Uri nextView() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips the started intents that are not VIEW intents, using up the queue as it goes.
        while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Fails if no VIEW intent was started.
        assertTrue(intent != null);
        return intent.getData();
    }

    private static String toolbarTitle(Activity screen) {
        CharSequence title = ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle();
        // A missing title stays null, so callers compare with equals on the expected string.
        return title == null ? null : title.toString();
    }
}
