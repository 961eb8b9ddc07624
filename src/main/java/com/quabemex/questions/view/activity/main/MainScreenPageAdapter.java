/*
 * Supplies the six main-screen pages to a ViewPager. As the pager's page-change listener, it also
 * sends an analytics screen view for each selected page and turns the floating action button on or
 * off. Pages are indexed by position in parallel places: the title list built in the constructor,
 * the switch in getItem, the switch in getScreenName, the FAB switch in onPageSelected and the
 * fixed count in getCount. Adding or reordering a page means changing all of them together. Page
 * fragments are created on demand by the state-saving pager base class, which can drop and
 * recreate them.
 */
package com.quabemex.questions.view.activity.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.view.fragment.main.FoldersFragment;
import com.quabemex.questions.view.fragment.main.MyQuestionsFeedFragment;
import com.quabemex.questions.view.fragment.main.NewAnswersFragment;
import com.quabemex.questions.view.fragment.main.ProfileFragment;
import com.quabemex.questions.view.fragment.main.QuestionsFeedFragment;
import com.quabemex.questions.view.fragment.main.SettingsFragment;
import com.quabemex.questions.view.fragment.profile.SelfProfileFragment;
import com.quabemex.questions.view.question.MainPagerFabBehaviour;

import java.util.ArrayList;
import java.util.List;

public class MainScreenPageAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private List<String> mTitles;
    private FloatingActionButton mFab;
    private MainPagerFabBehaviour mFabBehaviour;

    /**
     * The context for the titles is taken from the FAB, so fab must be non-null here, even though
     * onPageSelected checks it for null.
     */
    public MainScreenPageAdapter(FloatingActionButton fab,
                                 MainPagerFabBehaviour behaviour,
                                 FragmentManager fm) {
        super(fm);
        mTitles = new ArrayList<String>();
        mFab = fab;
        mFabBehaviour = behaviour;

        Context context = mFab.getContext();

        // The order of these titles must match the positions used in getItem, for example index 0
        // is the feed and index 5 is settings.
        mTitles.add(context.getString(R.string.title_page_feed));
        mTitles.add(context.getString(R.string.title_page_new_answers));
        mTitles.add(context.getString(R.string.title_page_messages));
        mTitles.add(context.getString(R.string.title_page_my_questions));
        mTitles.add(context.getString(R.string.title_page_profile));
        mTitles.add(context.getString(R.string.title_page_settings));
    }

    @Override
    public Fragment getItem(int position) {
        // Each page fragment receives its own tab title. The first argument passed to every
        // createInstance call is null.
        String title = String.valueOf(getPageTitle(position));
        Fragment f = null;

        // A position outside 0–5 leaves f null. getCount limits the pager to six pages, so that
        // case does not arise.
        switch (position) {
            case 0: {
                f = QuestionsFeedFragment.createInstance(null, title);
                break;
            }
            case 1: {
                f = NewAnswersFragment.createInstance(null, title);
                break;
            }
            case 2: {
                f = FoldersFragment.createInstance(null, title);
                break;
            }
            case 3: {
                f = MyQuestionsFeedFragment.createInstance(null, title);
                break;
            }
            case 4: {
                f = SelfProfileFragment.createInstance(null, title);
                break;
            }
            case 5: {
                f = SettingsFragment.createInstance(null, title);
                break;
            }
        }

        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list fall back to the base adapter's default title.
        return mTitles.size() > position ? mTitles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // This count is fixed and must stay equal to the number of cases in getItem and the number
        // of titles.
        return 6;
    }

    /**
     * An empty body is enough, because only page selection matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With no FAB, the analytics hit is skipped as well as the FAB toggle.
        if (mFab != null) {
            QuestionsApplication.getInstance().getDefaultTracker()
                    .setScreenName(getScreenName(position));
            QuestionsApplication.getInstance().getDefaultTracker()
                    .send(new HitBuilders.ScreenViewBuilder().build());

            // The FAB is enabled only on pages 1 and 3.
            switch (position) {
                case 0: {
                    mFabBehaviour.disable(mFab);
                    break;
                }
                case 1: {
                    mFabBehaviour.enable(mFab);
                    break;
                }
                case 2: {
                    mFabBehaviour.disable(mFab);
                    break;
                }
                case 3: {
                    mFabBehaviour.enable(mFab);
                    break;
                }
                case 4: {
                    mFabBehaviour.disable(mFab);
                    break;
                }
                case 5: {
                    mFabBehaviour.disable(mFab);
                    break;
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the canonical class name used as the analytics screen name for a page. Positions
     * outside 0–5 return an empty string.
     */
    public String getScreenName(int position) {
        String canonicalName = "";
        switch (position) {
            case 0:
                canonicalName = QuestionsFeedFragment.class.getCanonicalName();
                break;
            case 1:
                canonicalName = NewAnswersFragment.class.getCanonicalName();
                break;
            case 2:
                canonicalName = FoldersFragment.class.getCanonicalName();
                break;
            case 3:
                canonicalName = MyQuestionsFeedFragment.class.getCanonicalName();
                break;
            case 4:
                canonicalName = ProfileFragment.class.getCanonicalName();
                break;
            case 5:
                canonicalName = SettingsFragment.class.getCanonicalName();
                break;
        }
        return canonicalName;
    }
}
