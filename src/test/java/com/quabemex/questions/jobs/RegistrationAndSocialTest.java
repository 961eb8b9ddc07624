/*
 * Drives registration and social sign-in from the launch screen through Robolectric. Each test
 * starts signed out and taps a registration or sign-in button. The two-step registration form is
 * filled by finding its widgets by class and tapping dialog entries by text. The tests then check
 * the user record in the API stub, the errors the form shows, or that the main screen opens. The
 * social tests register on the first sign-in, log out through SessionTest.logOut, then sign in
 * again as the same vendor user and expect the main screen directly. On the web-vendor path the
 * test fetches the vendor page itself and hands its redirect to the WebView's client.
 */
package com.quabemex.questions.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.RegistrationActivity;
import com.quabemex.questions.view.activity.SocialWebActivity;
import com.quabemex.questions.view.formbuilder.input.GeoSelectWidget;
import com.quabemex.questions.view.formbuilder.input.SingleSelectWidget;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import apistub.ApiStub;
import apistub.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4, 5 and 6: register through the registration forms (two steps); sign in through the
 * Facebook and VK sign-in services, and through a vendor's web page in the app's WebView; a vendor
 * user not yet bound to an account registers first.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationAndSocialTest {
    /**
     * Started once for the class; every test here uses the same running API.
     */
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    /**
     * Lets requests left in flight by the test's screens finish before the next test starts.
     */
    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void registrationInTwoStepsOpensTheMainScreen() {
        LaunchActivity launch = Jobs.launchSignedOut();
        launch.findViewById(R.id.btn_regstr).performClick();
        // nanoTime makes the e-mail unique, so registration is never refused as a duplicate across
        // runs.
        String email = "reg" + System.nanoTime() + "@example.com";

        assertNotNull(register(Jobs.next(RegistrationActivity.class), email));

        // Looks the new user up in the API stub by login and checks the values that register
        // entered.
        State.User user = ApiStub.get().byLogin(email);
        assertEquals("Tester", user.mName);
        assertEquals("F", user.mGender);
        assertEquals("1_10_101_0", user.mLocation);
    }

    @Test
    public void eachRegistrationStepShowsWhatItRefuses() {
        LaunchActivity launch = Jobs.launchSignedOut();
        launch.findViewById(R.id.btn_regstr).performClick();
        final RegistrationActivity reg = Jobs.next(RegistrationActivity.class);
        Jobs.waitUntil("the registration form", Jobs.formShown(reg));
        // Submitting the empty first step must show one error for each required field.
        reg.findViewById(R.id.positive_btn).performClick();
        waitForTexts(reg, "Enter your name", "Choose your gender", "Choose your location");

        View form = reg.findViewById(R.id.content_fragment_container);
        Jobs.fill(form, "Tester");
        choose(form, SingleSelectWidget.class, "Man");
        // Picks a place other than the one register uses.
        choose(form, GeoSelectWidget.class, "Other location", "Germany", "Berlin", "Berlin");
        reg.findViewById(R.id.positive_btn).performClick();
        // The second step is recognised by the location widget having gone from the fields.
        Jobs.waitUntil("the account step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(reg.findViewById(R.id.fields_container), GeoSelectWidget.class) == null;
            }
        });
        // An address taken by an existing account and a 3-character password; both must be
        // refused.
        Jobs.fill(form, "demo@example.com", "abc");
        reg.findViewById(R.id.positive_btn).performClick();

        waitForTexts(reg, "This e-mail is already registered", "The password needs at least 6 characters");
        // The activity stays open after the refused submit.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void facebookUserRegistersOnceAndThenSignsInStraightAway() {
        socialSignInRegistersThenSignsIn(R.id.view_fb);
    }

    @Test
    public void vkUserRegistersOnceAndThenSignsInStraightAway() {
        socialSignInRegistersThenSignsIn(R.id.view_vk);
    }

    @Test
    public void webVendorUserRegistersOnceAndThenSignsInStraightAway() throws Exception {
        // A unique vendor user, so the first sign-in is never already bound to an account.
        String vendorUser = "web" + System.nanoTime();
        signInOnTheVendorPage(Jobs.launchSignedOut(), "mailru", vendorUser);
        // Registering binds the vendor user to the new account; logging out lets the second
        // sign-in start from the launch screen.
        SessionTest.logOut(register(Jobs.next(RegistrationActivity.class), vendorUser + "@example.com"));

        // Same vendor user again: it now goes straight to the main screen, with no registration.
        signInOnTheVendorPage(Jobs.launchSignedOut(), "mailru", vendorUser);
        assertNotNull(Jobs.next(MainActivity.class));
    }

    private static void socialSignInRegistersThenSignsIn(int button) {
        LaunchActivity launch = Jobs.launchSignedOut();
        launch.findViewById(button).performClick();
        // The first sign-in with this vendor leads to registration; logging out afterwards clears
        // the way for the second attempt.
        SessionTest.logOut(register(Jobs.next(RegistrationActivity.class), "soc" + System.nanoTime() + "@example.com"));

        // The next sign-in with the same vendor user finds the account bound to it.
        launch = Jobs.launchSignedOut();
        launch.findViewById(button).performClick();
        assertNotNull(Jobs.next(MainActivity.class));
    }

    // ---- helpers

    /**
     * Picks the vendor in the "other" dialog, then does in the sign-in screen's WebView what a browser
     * would: loads the vendor page the app asked for (signing in there as the given vendor user) and
     * hands the redirect to the code URL to the page's WebViewClient.
     */
    private static void signInOnTheVendorPage(LaunchActivity launch, String vendor, String vendorUser) throws Exception {
        // Opens the dialog listing the further vendors.
        launch.findViewById(R.id.view_others).performClick();
        // Waits until the dialog shows and holds its vendor list.
        Jobs.waitUntil("the vendors dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.data_list) != null;
            }
        });
        ListView vendors = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.data_list);
        // Clicks the entry whose adapter item equals the vendor name.
        for (int i = 0; i < vendors.getAdapter().getCount(); i++) {
            if (vendor.equals(vendors.getAdapter().getItem(i))) {
                shadowOf(vendors).performItemClick(i);
            }
        }
        SocialWebActivity web = Jobs.next(SocialWebActivity.class);
        WebView view = web.getWebView();
        // The URL the app asked the WebView to load, which must be that vendor's page.
        String page = shadowOf(view).getLastLoadedUrl();
        assertEquals("https://gateway.example/oauth/page/" + vendor + "/", page);

        // Fetches the page itself as the given vendor user, standing in for the browser.
        HttpURLConnection c = (HttpURLConnection) new URL(page + "?user=" + vendorUser).openConnection();
        // Redirects are not followed, so the Location header keeps the code URL the page sends the
        // browser to.
        c.setInstanceFollowRedirects(false);
        String redirect = c.getHeaderField("Location");
        // Hands the redirect to the app's WebViewClient as the WebView would, which completes the
        // sign-in.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect);
    }

    /** Fills both registration forms (name, gender, location; then e-mail and password) and returns the main screen. */
    static MainActivity register(final RegistrationActivity reg, String email) {
        // The form must be shown before its widgets can be found.
        Jobs.waitUntil("the registration form", Jobs.formShown(reg));
        final View form = reg.findViewById(R.id.content_fragment_container);
        Jobs.fill(form, "Tester");
        choose(form, SingleSelectWidget.class, "Woman");
        choose(form, GeoSelectWidget.class, "Other location", "United States", "California", "San Francisco");
        reg.findViewById(R.id.positive_btn).performClick();
        // The account step is reached once the location widget is no longer among the fields.
        Jobs.waitUntil("the account step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(reg.findViewById(R.id.fields_container), GeoSelectWidget.class) == null;
            }
        });
        Jobs.fill(form, email, "demo123");
        reg.findViewById(R.id.positive_btn).performClick();
        // Returns the main screen that opens after the second step is accepted.
        return Jobs.next(MainActivity.class);
    }

    private static void waitForTexts(final RegistrationActivity reg, final String... texts) {
        Jobs.waitUntil(java.util.Arrays.toString(texts), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only when every expected text shows at once, in any order.
                return Jobs.texts(reg.findViewById(R.id.fields_container)).containsAll(java.util.Arrays.asList(texts));
            }
        });
    }

    /** Opens the widget's choice dialog and taps the given entries in turn. */
    private static void choose(View form, Class<? extends View> widget, String... entries) {
        // Tapping the widget's main text opens its choice dialog.
        find(form, widget).findViewById(R.id.fb_widget_main_textview).performClick();
        for (final String entry : entries) {
            // One-slot array so the anonymous Callable can hand the found view back.
            final View[] item = new View[1];
            Jobs.waitUntil("the entry " + entry, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Searches the newest dialog, since each choice can open another one.
                    item[0] = ShadowDialog.getLatestDialog() == null ? null
                            : withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
                    return item[0] != null;
                }
            });
            View clickable = item[0];
            // The text view itself may not take taps; walks up to the nearest ancestor that does.
            while (!clickable.hasOnClickListeners()) {
                clickable = (View) clickable.getParent();
            }
            clickable.performClick();
        }
    }

    /**
     * Depth-first search that returns the first view of the given class, including the root
     * itself.
     */
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // Hidden subtrees are skipped, so entries of dialogs no longer visible are not matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the shown CharSequence with the text directly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
