/*
 * Robolectric tests that sign in, move through the main screen's view pager and a profile screen,
 * and check both what they show and what the server records. Each test signs in through Jobs,
 * finds views by id, and polls with Jobs.waitUntil, because content arrives after the screens are
 * built. openTab and openAuthor form the shared path: wait for the pager, select a tab, walk the
 * feed's view tree for an author row, then tap its picture to start a ProfileActivity. The block
 * test then reads the profile back through the SDK's ProfileManager to confirm the block.
 */
package com.quabemex.questions.jobs;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.profile.ProfileManager;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.ProfileActivity;
import com.quabemex.questions.view.question.QuestionAuthorRender;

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
 * Jobs 35 and 36: view my profile (tab 4: photos, greeting, groups); view another profile from the
 * question feed, block its owner, or write to them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {
    @BeforeClass
    public static void startApi() {
        // Runs once for the class, before any test signs in, so every test here reaches the API
        // that Jobs starts.
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        // Runs after every test, so Jobs can finish whatever the test left pending before the next
        // one signs in.
        Jobs.settle();
    }

    @Test
    public void myProfileTabShowsGreetingGroupsAndPhotos() {
        MainActivity main = Jobs.signIn("anna@example.com", "demo123");
        // Index 4 of the main pager is the signed-in account's own profile page.
        final ViewGroup page = openTab(main, 4);
        final ViewPager photos = (ViewPager) page.findViewById(R.id.content_photo_pager);
        // Anna's second photo (the first is the main one) after the greeting and main pages.
        Jobs.waitUntil("the photo pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is polled rather than asserted once, because the adapter gets its
                // pages only after the profile loads.
                return photos.getAdapter().getCount() == 3;
            }
        });
        // textShown reads all text under the pager on each poll, so the wait ends as soon as the
        // greeting page binds its text.
        Jobs.waitUntil("the greeting page", textShown(photos, "Photographer. I love long walks and good coffee."));
        String groups = Jobs.texts(page.findViewById(R.id.page_question_groups)).toString();
        // The joined text is also the failure message, so a failing run shows what the groups page
        // did hold.
        assertTrue(groups, groups.contains("About me") && groups.contains("Single"));
    }

    @Test
    public void anotherProfileOpensFromTheFeedAndTheUserIsBlocked() {
        // The author asks first so that her question sits at the top of the feed the next sign-in
        // loads, where openAuthor looks for her row.
        annaAsks();
        // A newly registered viewer has blocked nobody, so the block button must start out visible
        // and no earlier run can affect the result.
        MainActivity main = Jobs.signIn(register("Vera"), QuestionsHelp.PASSWORD);
        final ProfileActivity profile = openAuthor(main, "Anna");
        final View block = profile.findViewById(R.id.btn_block);
        Jobs.waitUntil("Anna's profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A visible block button is taken as the sign that the other profile has finished
                // loading.
                return block.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(Jobs.texts(profile.findViewById(R.id.content_photo_pager)).toString().contains("Photographer."));

        // After the tap, the wait below polls for GONE specifically, not INVISIBLE.
        block.performClick();
        Jobs.waitUntil("the block button hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return block.getVisibility() == View.GONE;
            }
        });
        // A one-element array lets the anonymous callback store its result, since the callback
        // cannot assign to a local variable.
        final Profile[] anna = new Profile[1];
        // Reads the profile back through the signed-in viewer's SDK session; onFail does nothing,
        // so on failure the wait below never sees a profile.
        QuabemexSDK.getInstance().getCurrentUser().getProfileManager().getProfile(annaId(), Jobs.keep(new ProfileManager.ProfileCallback() {
            @Override
            public void onSuccess(int id, Profile p) {
                anna[0] = p;
            }

            @Override
            public void onFail(int id, SDKActionErrorData error) {
            }
        }));
        Jobs.waitUntil("Anna's profile again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return anna[0] != null;
            }
        });
        // The stored profile, not just the hidden button, must show the block.
        assertTrue(anna[0].getIsIgnored());
    }

    @Test
    public void theFabOnAnotherProfileOpensTheChat() {
        annaAsks();
        MainActivity main = Jobs.signIn("demo@example.com", "demo123");
        ProfileActivity profile = openAuthor(main, "Anna");
        // Text on the groups page is the sign that the profile has loaded before the FAB is
        // tapped.
        Jobs.waitUntil("Anna's profile", textShown(profile.findViewById(R.id.page_question_groups), "About me"));

        profile.findViewById(R.id.content_fab).performClick();
        ContactActivity chat = Jobs.next(ContactActivity.class);
        // -1 is the fallback when the extra is absent, so a missing profile id fails this
        // comparison.
        assertEquals(annaId(), chat.getIntent().getIntExtra(ContactActivity.EXTRA_PROFILE_ID, -1));
        assertEquals("Anna", chat.getIntent().getStringExtra(ContactActivity.EXTRA_NAME));
    }

    // ---- helpers

    private static int annaId() {
        // Reads the id from ApiStub's own records by login, so no screen is needed to learn it.
        return ApiStub.get().byLogin("anna@example.com").mId;
    }

    /** Anna asks a fresh question, which puts her first in the feeds loaded after, whatever other tests asked before. */
    private static void annaAsks() {
        QuestionsHelp.Account.signIn("anna@example.com").ask("Which cafe has the best light for portraits?");
    }

    /** Shows the main screen's tab and returns its page once it has a view. */
    static ViewGroup openTab(MainActivity main, final int tab) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        Jobs.waitUntil("the main tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager must be showing before a tab is selected; a second wait below covers
                // the page being built after the selection.
                return pager.getVisibility() == View.VISIBLE;
            }
        });
        pager.setCurrentItem(tab);
        Jobs.waitUntil("tab " + tab, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        // Asks the adapter for the fragment at the tab; the cast expects a framework
        // android.app.Fragment page.
        android.app.Fragment f = (android.app.Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return (ViewGroup) f.getView();
    }

    static Callable<Boolean> textShown(final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The text under the view is read again on every call, so the check reflects the
                // screen at the moment it is polled.
                return Jobs.texts(view).toString().contains(text);
            }
        };
    }

    /** Taps the picture of the author named on a question of the feed and opens that profile. */
    private static ProfileActivity openAuthor(MainActivity main, final String name) {
        // Tab 0 holds the question feed.
        final ViewGroup feed = openTab(main, 0);
        final QuestionAuthorRender[] found = new QuestionAuthorRender[1];
        Jobs.waitUntil("a question by " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view tree is searched again on every poll, because feed rows appear as
                // loading goes on.
                found[0] = findAuthor(feed, name);
                return found[0] != null;
            }
        });
        // Only the picture inside the matching author row is tapped, and that tap starts
        // ProfileActivity.
        found[0].findViewById(R.id.render_question_author_picture).performClick();
        return Jobs.next(ProfileActivity.class);
    }

    private static QuestionAuthorRender findAuthor(View view, String name) {
        // Matches the name followed by a comma, so one name that is a prefix of another does not
        // match: "Ann" matches a render whose text has "Ann," but not one with "Anne,".
        if (view instanceof QuestionAuthorRender && Jobs.texts(view).toString().contains(name + ",")) {
            return (QuestionAuthorRender) view;
        }
        // The search is depth-first over children in order and returns the first match; a matching
        // render is returned before its own children are checked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QuestionAuthorRender r = findAuthor(((ViewGroup) view).getChildAt(i), name);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Registers a fresh account at the stand-in and returns its login; the password is QuestionsHelp.PASSWORD. */
    static String register(String name) {
        // mEmail is the login that Jobs.signIn takes; the other arguments are passed through as
        // given.
        return QuestionsHelp.Account.register(name, "F", "1_10_101_0").mEmail;
    }
}
