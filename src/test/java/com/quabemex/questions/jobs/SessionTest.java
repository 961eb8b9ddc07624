package com.quabemex.questions.jobs;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.SettingsSubjectActivity;
import com.quabemex.questions.view.fragment.main.SettingsFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import apistub.ApiStub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 7 and 8: log out; recover from lost authorization (the SDK signs in again with the stored
 * secret when the session ends, and the app shows the sign-in screen with a notice when that fails).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void logoutFromTheSettingsTabReturnsToTheSignInChoices() {
        MainActivity main = Jobs.signIn("demo@example.com", "demo123");

        LaunchActivity launch = logOut(main);

        assertFalse(QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel().isAuthorized());
        assertTrue((launch.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void anEndedSessionIsRenewedWithTheStoredSecret() throws Exception {
        String login = freshAccount();
        View phoneRow = settingsRow(Jobs.signIn(login, "demo123"), SettingsFragment.SettingsSubject.Phone);
        // Only the request that finds the session ended renews it, so none other may be under way.
        Jobs.settle();
        ApiStub.block(login, 31, true);

        phoneRow.performClick();
        SettingsSubjectActivity phone = Jobs.next(SettingsSubjectActivity.class);

        Jobs.waitUntil("the phone form", Jobs.formShown(phone));
        assertTrue(QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel().isAuthorized());
    }

    @Test
    public void aRevokedSecretLeadsToTheSignInScreenWithANotice() throws Exception {
        String login = freshAccount();
        View phoneRow = settingsRow(Jobs.signIn(login, "demo123"), SettingsFragment.SettingsSubject.Phone);
        Jobs.settle();
        ApiStub.block(login, 71, true);

        phoneRow.performClick();
        Jobs.next(SettingsSubjectActivity.class);
        LaunchActivity launch = Jobs.next(LaunchActivity.class);

        assertTrue(launch.getIntent().getBooleanExtra(LaunchActivity.FLAG_AUTHORIZATION_LOST, false));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(Jobs.texts(notice.getWindow().getDecorView()).contains(launch.getString(R.string.tip_authorization_lost_message)));
        assertFalse(QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel().isAuthorized());
    }

    /** Taps the Logout row of the settings tab and returns the launch screen it opens. */
    static LaunchActivity logOut(MainActivity main) {
        View logout = settingsRow(main, SettingsFragment.SettingsSubject.Logout);
        // An answer to a request sent before the logout would mark the user signed in again.
        Jobs.settle();
        logout.performClick();
        return Jobs.next(LaunchActivity.class);
    }

    /** Opens the settings tab (the last one) of the main screen and taps the row of this subject. */
    static void clickSettingsRow(MainActivity main, SettingsFragment.SettingsSubject subject) {
        settingsRow(main, subject).performClick();
    }

    /** Opens the settings tab (the last one) of the main screen and returns the row of this subject. */
    private static View settingsRow(final MainActivity main, SettingsFragment.SettingsSubject subject) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        Jobs.waitUntil("the tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getVisibility() == View.VISIBLE;
            }
        });
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        final int row = subject.ordinal();
        final RecyclerView[] list = new RecyclerView[1];
        Jobs.waitUntil("the settings list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : main.getFragmentManager().getFragments()) {
                    if (f instanceof SettingsFragment && f.getView() != null) {
                        list[0] = (RecyclerView) f.getView().findViewById(R.id.page_recycler_view);
                        list[0].scrollToPosition(row);
                    }
                }
                return list[0] != null && list[0].findViewHolderForAdapterPosition(row) != null;
            }
        });
        return list[0].findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * Waits until the SDK's action threads (one pool for the whole JVM) have nothing left to run,
     * so that no answer to this test's requests signs in or out the SDK of the next test, which
     * is set up before that test's own code runs.
     */
    /** Registers a new account (password demo123) straight at the API and returns its e-mail. */
    static String freshAccount() {
        return QuestionsHelp.Account.register("Tester", "F", "1_10_101_0").mEmail;
    }
}
