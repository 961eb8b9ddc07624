/*
 * Drives the sign-in screens by clicks under Robolectric: the partner button must open the login
 * form in that partner's theme, and the password-restore form, reached through the login form's
 * menu, must show the server's answer. openRestoreForm types a login on the login form and
 * switches to the restore form, which the two restore tests then submit. waitForText and form let
 * the tests look for texts in the whole window or only in the form container.
 */
package com.quabemex.questions.jobs;

import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.AuthorizationActivity;
import com.quabemex.questions.view.activity.LaunchActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import apistub.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2 (the partner-login button) and job 3: restore the password from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFormsTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void partnerButtonOpensTheLoginFormInThePartnerTheme() {
        LaunchActivity launch = Jobs.launchSignedOut();
        launch.findViewById(R.id.view_mamba).performClick();
        AuthorizationActivity auth = Jobs.next(AuthorizationActivity.class);
        Jobs.waitUntil("the login form", Jobs.formShown(auth));

        // Reads colorPrimary from the activity's own theme; 0 is the fallback if the attribute is
        // missing, and it differs from the partner color.
        TypedArray colors = auth.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        assertEquals(auth.getResources().getColor(R.color.MambaBlack), colors.getColor(0, 0));
        // The TypedArray must be recycled once read, since it is reused from a pool.
        colors.recycle();
        assertEquals(auth.getString(R.string.btn_label_sign_in), ((Toolbar) auth.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void restoredPasswordShowsTheServersMessageAndTheLoginFormAgain() {
        final AuthorizationActivity auth = openRestoreForm("ben@example.com");
        // The restore form comes filled with the login typed on the login form.
        assertTrue(Jobs.texts(form(auth)).contains("ben@example.com"));
        // Submits the restore form with the login that came in from the login form.
        auth.findViewById(R.id.positive_btn).performClick();

        waitForText(auth, "We have sent password recovery instructions to ben@example.com");
        // On success the screen goes back to the login form, so both the toolbar title and the
        // button label show the sign-in text again.
        assertEquals(auth.getString(R.string.btn_label_sign_in), ((Toolbar) auth.findViewById(R.id.toolbar)).getTitle());
        assertEquals(auth.getString(R.string.btn_label_sign_in), ((android.widget.Button) auth.findViewById(R.id.positive_btn)).getText());
        // The last request the API reported must carry the login typed earlier, so the restore was
        // asked for that address.
        assertEquals("ben@example.com", ApiStub.get().mReports.get(ApiStub.get().mReports.size() - 1).get("login").getAsString());
    }

    @Test
    public void restoringForAnUnknownEmailShowsTheFormError() {
        final AuthorizationActivity auth = openRestoreForm("nobody@example.com");
        auth.findViewById(R.id.positive_btn).performClick();

        waitForText(auth, "There is no account with this e-mail");
        // On an error the title stays on the get-password label, so the screen has not gone back
        // to the login form.
        assertEquals(auth.getString(R.string.btn_label_get_password), ((Toolbar) auth.findViewById(R.id.toolbar)).getTitle());
    }

    /** Types the login on the login form, then picks "Forgot password?" in its menu. */
    private static AuthorizationActivity openRestoreForm(String login) {
        Jobs.launchSignedOut().findViewById(R.id.btn_auth).performClick();
        final AuthorizationActivity auth = Jobs.next(AuthorizationActivity.class);
        Jobs.waitUntil("the login form", Jobs.formShown(auth));
        Jobs.fill(form(auth), login);
        final Toolbar toolbar = (Toolbar) auth.findViewById(R.id.toolbar);
        // The menu is filled after the form appears, so the restore item is waited for rather than
        // looked up at once.
        Jobs.waitUntil("the login menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toolbar.getMenu().findItem(R.id.authorization_restore_password) != null;
            }
        });
        // performIdentifierAction returns true only if an item with this id was found and run.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.authorization_restore_password, 0));
        Jobs.waitUntil("the restore form", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits for both the new title and a shown form, so the old login form is not
                // taken for the restore form; contentEquals compares the String with the
                // CharSequence title.
                return auth.getString(R.string.btn_label_get_password).contentEquals(toolbar.getTitle())
                        && Jobs.formShown(auth).call();
            }
        });
        return auth;
    }

    private static View form(AuthorizationActivity auth) {
        return auth.findViewById(R.id.content_fragment_container);
    }

    private static void waitForText(final AuthorizationActivity auth, final String text) {
        Jobs.waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window, not just the form container, so a message shown
                // outside the form is found too.
                return Jobs.texts(auth.getWindow().getDecorView()).contains(text);
            }
        });
    }
}
