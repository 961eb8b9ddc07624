/*
 * Starts the app under Robolectric and checks where it routes: signed out, to the launch screen
 * with its vendor buttons; signed in, straight to the main screen on the next start. A wrong
 * password must leave the login form open with an error that mentions the password.
 */
package com.quabemex.questions.jobs;

import android.view.View;

import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.AuthorizationActivity;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1 and 2: open the app and get routed; sign in with login and password.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void signedOutStartShowsTheVendorsTheApiOffers() {
        LaunchActivity launch = Jobs.launchSignedOut();

        assertEquals(View.VISIBLE, launch.findViewById(R.id.view_fb).getVisibility());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.view_mamba).getVisibility());
        // Google sign-in is built but hidden, and the secondary vendors sit behind "other".
        assertEquals(View.GONE, launch.findViewById(R.id.view_g).getVisibility());
        assertEquals(View.GONE, launch.findViewById(R.id.view_ok).getVisibility());
    }

    @Test
    public void signInOpensTheMainScreenAndTheNextStartGoesStraightThere() {
        // signIn goes through the screens to the main screen, which leaves the account signed in
        // for the next launch.
        assertNotNull(Jobs.signIn("demo@example.com", "demo123"));

        // A second launch with the stored session must reach MainActivity without the login form.
        Jobs.launch();
        assertNotNull(Jobs.next(MainActivity.class));
    }

    @Test
    public void wrongPasswordShowsTheFormError() {
        LaunchActivity launch = Jobs.launchSignedOut();
        launch.findViewById(R.id.btn_auth).performClick();
        final AuthorizationActivity auth = Jobs.next(AuthorizationActivity.class);
        Jobs.waitUntil("the login form", Jobs.formShown(auth));
        Jobs.fill(auth.findViewById(R.id.content_fragment_container), "demo@example.com", "wrong");
        auth.findViewById(R.id.positive_btn).performClick();

        Jobs.waitUntil("the error on the form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Joins the form's texts and matches lower case, so any error wording that
                // contains "password" passes.
                return Jobs.texts(auth.findViewById(R.id.content_fragment_container)).toString()
                        .toLowerCase().contains("password");
            }
        });
        // The activity stays open, so the wrong password did not end the sign-in flow.
        assertTrue(!auth.isFinishing());
    }
}
