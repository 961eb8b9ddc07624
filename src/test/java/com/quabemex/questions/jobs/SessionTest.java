package com.quabemex.questions.jobs;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.fragment.main.SettingsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 7 and 8: log out; recover from lost authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @Test
    public void logoutFromTheSettingsTabReturnsToTheSignInChoices() {
        MainActivity main = Jobs.signIn("demo@example.com", "demo123");

        LaunchActivity launch = logOut(main);

        assertFalse(QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel().isAuthorized());
        assertTrue((launch.getIntent().getFlags() & android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Taps the Logout row of the settings tab and returns the launch screen it opens. */
    static LaunchActivity logOut(final MainActivity main) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        Jobs.waitUntil("the tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getVisibility() == View.VISIBLE;
            }
        });
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        final int row = SettingsFragment.SettingsSubject.Logout.ordinal();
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
        list[0].findViewHolderForAdapterPosition(row).itemView.performClick();
        return Jobs.next(LaunchActivity.class);
    }
}
