/*
 * Drives the question feed through Robolectric as a user would. Each test makes accounts and
 * questions over HTTP with QuestionsHelp.Account, signs in through Jobs.signIn and switches to the
 * feed page. It then taps, scrolls or pulls on the feed's views and checks both what the list
 * shows and what the API stub recorded. The API starts once per class, tips are reset before each
 * test and pending requests are settled after it. Helpers at the end find rows, adapter items and
 * like counts by question text, and pullDown replays a refresh gesture.
 */
package com.quabemex.questions.jobs;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.QuestionsSettingsActivity;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;
import com.quabemex.questions.view.fragment.main.QuestionsFeedFragment;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 16 to 20: browse the question feed (paging, refresh), set its filters, like and unlike a
 * question, share it and complain about it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsFeedTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    /**
     * Runs after each test, whether it passed or failed, so Jobs.settle sees any request the
     * test's screens left in flight.
     */
    @After
    public void settleRequests() {
        Jobs.settle();
    }

    /** Every test starts as a fresh install, which has shown no tip yet. */
    @Before
    public void freshTips() {
        // The like tests depend on this: they expect the tip dialog on the first like and wait to
        // tap its button, so the wait would fail if a tip had already been marked shown.
        AdviceProvider.getInstance().reset();
    }

    @Test
    public void feedLoadsTheNextPageAtItsEndAndRefreshes() {
        // Twelve questions are more than the first page of 10 can hold, so a second page must
        // exist.
        QuestionsHelp.Account author = QuestionsHelp.Account.register("Paula", "F", "3_30_300_0");
        for (int i = 0; i < 12; i++) author.ask("Paged question " + i + "?");
        final QuestionsFeedFragment feed = QuestionsHelp.page(Jobs.signIn("demo@example.com", "demo123"), 0);
        final RecyclerView list = QuestionsHelp.list(feed.getView());
        // Counts the adapter's items, not the rows on screen: 10 questions plus the loading row
        // make 11.
        final int first = list.getAdapter().getItemCount();
        assertEquals("a page of 10 and the loading row", 11, first);

        // Index first - 1 (10 here) is the loading row; bringing it into view is what asks for the
        // next page.
        list.scrollToPosition(first - 1);
        Jobs.waitUntil("the next page", () -> list.getAdapter().getItemCount() > first);

        // Asked after the first page has loaded, so only a refresh can bring it into the feed.
        author.ask("Fresh question after the first page?");
        list.scrollToPosition(0);
        // SwipeRefreshLayout only starts a pull while its list cannot scroll further up, so the
        // gesture must wait for the top.
        Jobs.waitUntil("the top", () -> !list.canScrollVertically(-1));
        pullDown((SwipeRefreshLayout) feed.getView().findViewById(R.id.layout_swipe_refresh));
        // Waits until the refreshed list shows the new question; the test fails if it never does.
        QuestionsHelp.row(feed.getView(), "Fresh question after the first page?");
    }

    @Test
    public void filtersChosenInTheSettingsAreSavedAndNarrowTheFeed() {
        // Both authors share one location and differ only in gender, so a gender filter alone
        // separates their questions.
        QuestionsHelp.Account woman = QuestionsHelp.Account.register("Greta", "F", "2_21_210_0");
        QuestionsHelp.Account man = QuestionsHelp.Account.register("Hans", "M", "2_21_210_0");
        woman.ask("Which beer garden in Munich?");
        man.ask("Where to ski near Munich?");
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Ivo", "M", "1_11_110_0");
        MainActivity main = Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD);
        QuestionsFeedFragment feed = QuestionsHelp.page(main, 0);
        // Waits for a first row so the feed has loaded before the filters change.
        QuestionsHelp.list(feed.getView());

        // Page 5 is the tab holding the search settings item; the cast gives access to that page
        // fragment's view.
        QuestionsHelp.tap(((android.app.Fragment) QuestionsHelp.page(main, 5)).getView(),
                main.getString(R.string.settings_item_search));
        final QuestionsSettingsActivity settings = Jobs.next(QuestionsSettingsActivity.class);
        // The filter form is shown only once its data has loaded; tapping earlier would find no
        // widgets.
        Jobs.waitUntil("the filters", () -> settings.findViewById(R.id.content_data).getVisibility() == View.VISIBLE);
        ((ViewGroup) settings.findViewById(R.id.widget_gender)).getChildAt(0).performClick();
        QuestionsHelp.tapInDialog(settings.getString(R.string.questions_from_female));
        ((ViewGroup) settings.findViewById(R.id.widget_location)).getChildAt(0).performClick();
        // The location dialog leads to nested choices: country, then region, then city, each
        // tapped in its own dialog.
        QuestionsHelp.tapInDialog(settings.getString(R.string.location_other));
        QuestionsHelp.tapInDialog("Germany");
        QuestionsHelp.tapInDialog("Bavaria");
        QuestionsHelp.tapInDialog("Munich");
        QuestionsHelp.tap(settings.findViewById(R.id.content_data), settings.getString(R.string.label_apply));
        // Applying closes the settings, and finishing marks the point where the choice has been
        // submitted.
        Jobs.waitUntil("the filters to close", settings::isFinishing);

        // Reads the saved filters back from the API as this account, which checks what was stored
        // rather than what the screen shows.
        JsonObject saved = me.call("GET", "v6/questions/search/form/", null).getAsJsonObject("formOptions");
        assertEquals("F", saved.get("gender").getAsString());
        assertEquals(210, saved.get("city").getAsInt());
        // The feed does not reload by itself after the filters change; the pull makes it fetch
        // again with them.
        pullDown((SwipeRefreshLayout) feed.getView().findViewById(R.id.layout_swipe_refresh));
        QuestionsHelp.row(feed.getView(), "Which beer garden in Munich?");
        // Reads the adapter's items rather than the visible rows, so questions scrolled out of
        // view are checked too.
        List<String> shown = questions(feed);
        assertTrue(shown.toString(), shown.contains("Which beer garden in Munich?"));
        assertFalse(shown.toString(), shown.contains("Where to ski near Munich?"));
        // This question is never asked in this test; it must be filtered out as well.
        assertFalse(shown.toString(), shown.contains("Coffee or tea in the morning?"));
    }

    @Test
    public void anEmptyFeedOffersItsFiltersShowingTheSavedChoice() {
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Jon", "M", "1_11_110_0");
        // Saves the filters at the API before signing in, so the feed opens already narrowed.
        me.call("POST", "v6/questions/search/options/", "{\"query\":{\"gender\":\"M\",\"locationId\":\"3_30_301_0\"}}");
        MainActivity main = Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD);
        final QuestionsFeedFragment feed = QuestionsHelp.page(main, 0);
        // The empty-content widget appears only after the first load returns nothing.
        Jobs.waitUntil("the empty feed", () -> feed.getView().findViewById(R.id.widget_empty_content_itself)
                .getVisibility() == View.VISIBLE);
        assertTrue(Jobs.texts(feed.getView()).contains(main.getString(R.string.questions_feed_empty_content_explain)));

        feed.getView().findViewById(R.id.widget_empty_content_fix_btn).performClick();
        final QuestionsSettingsActivity settings = Jobs.next(QuestionsSettingsActivity.class);
        Jobs.waitUntil("the filters", () -> settings.findViewById(R.id.content_data).getVisibility() == View.VISIBLE);
        List<String> texts = Jobs.texts(settings.findViewById(R.id.content_data));
        assertTrue(texts.toString(), texts.contains(settings.getString(R.string.questions_from_male)));
        // Checks the joined texts, because the location may be one piece of a longer label.
        assertTrue(texts.toString(), texts.toString().contains("Manchester"));
    }

    @Test
    public void likeAndUnlikeAQuestionInTheFeed() {
        QuestionsHelp.Account author = QuestionsHelp.Account.register("Kim", "F", "3_30_300_0");
        // The question id is needed to read the like state back from the API.
        int q = author.ask("Do you like rainy days?");
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Leo", "M", "3_30_300_0");
        final QuestionsFeedFragment feed = QuestionsHelp.page(Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD), 0);

        // The first like also opens a tip dialog, which the next line dismisses.
        like(feed, "Do you like rainy days?");
        QuestionsHelp.tapInDialog(feed.getString(R.string.tip_btn_label_understand));
        // Polls the API as the liking account until it reports the like.
        Jobs.waitUntil("the like at the stand-in", () -> question(me, author, q).get("isLiked").getAsBoolean());
        assertEquals("1", likes(feed, "Do you like rainy days?"));

        // The same button undoes the like; no tip is shown this time.
        like(feed, "Do you like rainy days?");
        Jobs.waitUntil("the like undone at the stand-in", () -> !question(me, author, q).get("isLiked").getAsBoolean());
        assertEquals("0", likes(feed, "Do you like rainy days?"));
    }

    @Test
    public void aLikeTheApiRefusesIsRolledBack() {
        QuestionsHelp.Account author = QuestionsHelp.Account.register("Mia", "F", "3_30_300_0");
        int q = author.ask("Is this question still here?");
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Ned", "M", "3_30_300_0");
        final QuestionsFeedFragment feed = QuestionsHelp.page(Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD), 0);
        // Waits until the row is on screen, so the app holds the question before it is deleted
        // behind its back.
        QuestionsHelp.row(feed.getView(), "Is this question still here?");
        // Deleting the question makes the API refuse the like that follows.
        author.call("DELETE", "v6/users/" + author.mId + "/question/" + q + "/", null);

        // The item object itself, whose like flag the observer reads each time the adapter reports
        // a change.
        final Question question = item(feed, "Is this question still here?");
        final List<Boolean> shown = new ArrayList<>();
        ((RecyclerView) feed.getView().findViewById(R.id.content_recycle_view)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    // Called for item-changed notifications, once for the change shown on tap and
                    // once for the rollback.
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        shown.add(question.isLikedByUser());
                    }
                });

        like(feed, "Is this question still here?");
        QuestionsHelp.tapInDialog(feed.getString(R.string.tip_btn_label_understand));
        // Two changes are expected: the like shown at once, then undone after the refusal.
        Jobs.waitUntil("the like shown, then rolled back", () -> shown.size() == 2);
        assertEquals(Arrays.asList(true, false), shown);
        assertEquals("0", likes(feed, "Is this question still here?"));
    }

    @Test
    public void shareSendsTheQuestionsAddress() {
        QuestionsHelp.Account author = QuestionsHelp.Account.register("Rita", "F", "3_30_300_0");
        int q = author.ask("Which song makes you dance?");
        // Shares as a different signed-in account, not as the author.
        final QuestionsFeedFragment feed = QuestionsHelp.page(Jobs.signIn("ben@example.com", "demo123"), 0);

        QuestionsHelp.row(feed.getView(), "Which song makes you dance?")
                .findViewById(R.id.widget_social_activity_share_group).performClick();
        // Robolectric records started activities instead of opening them; this takes the next one
        // recorded.
        Intent chooser = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must be the address built from the question id and the author's id.
        assertEquals("http://www.questions.example/questions/list.phtml?post_id=" + q + "&anketa_id=" + author.mId,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void complainAboutAQuestionThroughItsMenu() {
        QuestionsHelp.Account author = QuestionsHelp.Account.register("Olga", "F", "3_30_300_0");
        int q = author.ask("Buy cheap watches here?");
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Pit", "M", "3_30_300_0");
        final QuestionsFeedFragment feed = QuestionsHelp.page(Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD), 0);
        // A long press on the row opens the complaint menu.
        QuestionsHelp.row(feed.getView(), "Buy cheap watches here?").performLongClick();

        // Waits until the popup shows its causes, so getChildAt(0) below is not null.
        ListView causes = QuestionsHelp.popupList();
        assertEquals("Spam", Jobs.texts(causes).get(0));
        causes.performItemClick(causes.getChildAt(0), 0, 0);

        // Scans the reports the API stub has recorded for a complaint from this account about this
        // question. The first match decides: its cause must be 1 for the first menu entry. With no
        // match yet, it keeps polling.
        Jobs.waitUntil("the complaint at the stand-in", () -> {
            for (JsonObject r : ApiStub.get().mReports) {
                if ("complaint".equals(r.get("type").getAsString()) && r.get("entityId").getAsInt() == q
                        && r.get("from").getAsInt() == me.mId) return r.get("cause").getAsInt() == 1;
            }
            return false;
        });
        // Searches the whole activity window, since the thanks text shows outside the feed's list.
        Jobs.waitUntil("the thanks", () -> Jobs.texts(feed.getActivity().getWindow().getDecorView())
                .contains(feed.getString(R.string.complaint_sending_success)));
    }

    /**
     * Read as the viewer, so isLiked reflects that account's like, not the author's.
     */
    private static JsonObject question(QuestionsHelp.Account viewer, QuestionsHelp.Account author, int q) {
        return viewer.call("GET", "v6/users/" + author.mId + "/question/" + q + "/", null);
    }

    /**
     * Toggles: the same tap likes an unliked question and unlikes a liked one.
     */
    private static void like(QuestionsFeedFragment feed, String question) {
        QuestionsHelp.row(feed.getView(), question).findViewById(R.id.widget_social_activity_like_group).performClick();
    }

    /**
     * Returns the count exactly as the row shows it, e.g. "1" after one like.
     */
    private static String likes(QuestionsFeedFragment feed, String question) {
        return ((TextView) QuestionsHelp.row(feed.getView(), question)
                .findViewById(R.id.widget_social_activity_likes_textview)).getText().toString();
    }

    /** The question texts the feed holds. */
    private static List<String> questions(QuestionsFeedFragment feed) {
        // The feed's adapter, cast to reach getItemAtPosition.
        GenericArrayAdapter<?, ?> adapter = (GenericArrayAdapter<?, ?>)
                ((RecyclerView) feed.getView().findViewById(R.id.content_recycle_view)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Positions with no item are skipped; every other item is read as a Question.
            if (adapter.getItemAtPosition(i) != null) texts.add(((Question) adapter.getItemAtPosition(i)).getText());
        }
        return texts;
    }

    private static Question item(QuestionsFeedFragment feed, String text) {
        GenericArrayAdapter<?, ?> adapter = (GenericArrayAdapter<?, ?>)
                ((RecyclerView) feed.getView().findViewById(R.id.content_recycle_view)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Question q = (Question) adapter.getItemAtPosition(i);
            // The first item whose text matches exactly is returned, without waiting for the list.
            if (q != null && text.equals(q.getText())) return q;
        }
        // Fails at once if the adapter holds no such question.
        throw new AssertionError("No question " + text);
    }

    /** Pulls the list down from its top, as a finger does to refresh it. */
    private static void pullDown(SwipeRefreshLayout layout) {
        // Every event shares this down time, and its event time is offset from it by the finger's
        // y in milliseconds.
        long t = SystemClock.uptimeMillis();
        // Touches at the horizontal middle of the layout.
        float x = layout.getWidth() / 2f;
        // Starts near the top, at y 10.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from 30 to 790 in steps of 40, 20 moves in all, far enough for the layout to
        // accept the pull.
        for (int y = 30; y <= 800; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts at y 800, past the last move, which releases the pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        // The spinner now moves into place; its view animation, which ends in the refresh call,
        // only runs when views are drawn, which they are not here: end it as the last frame would.
        try {
            // The spinner is whichever of the first two children is not the list.
            View spinner = layout.getChildAt(0) instanceof RecyclerView ? layout.getChildAt(1) : layout.getChildAt(0);
            // getMethod finds only public methods, so this relies on the spinner's class exposing
            // onAnimationEnd publicly.
            Method end = spinner.getClass().getMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
