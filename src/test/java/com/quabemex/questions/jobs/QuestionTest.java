/*
 * Robolectric tests that open questions from the feed or by ids, send answers through the question
 * screen, and check the dialogs shown and the answers the server keeps. Accounts are registered
 * through QuestionsHelp and act directly on the API (ask, answer, withPhoto) to set up state. One
 * account then signs in, and the screens are driven by view id. The @Before hook resets
 * AdviceProvider so that every tip can show again. Each answering test follows the same order:
 * wait for the answer field, type, tap send, then answer the dialogs that appear; answers reads
 * the server's list back for the assertions.
 */
package com.quabemex.questions.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.QuestionActivity;
import com.quabemex.questions.view.fragment.main.QuestionsFeedFragment;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 21 and 22: open a question and read its answers; answer it, with its tips, the photo it
 * needs and the daily limit.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    /** Every test starts as a fresh install, which has shown no tip yet. */
    @Before
    public void freshTips() {
        AdviceProvider.getInstance().reset();
    }

    @Test
    public void openAQuestionFromTheFeedOrByItsIdsAndReadItsAnswers() {
        QuestionsHelp.Account author = QuestionsHelp.Account.register("Sara", "F", "3_30_301_0");
        int q = author.ask("What do you cook on Sundays?");
        // Two other accounts post answers directly, so the question already has answers before any
        // screen opens.
        QuestionsHelp.Account.register("Tim", "M", "3_30_301_0").answer(author.mId, q, "A big roast.");
        QuestionsHelp.Account.register("Uli", "M", "3_30_301_0").answer(author.mId, q, "Pancakes!");
        MainActivity main = Jobs.signIn("demo@example.com", "demo123");
        // Page 0 of the main screen is the question feed.
        QuestionsFeedFragment feed = QuestionsHelp.page(main, 0);

        QuestionsHelp.row(feed.getView(), "What do you cook on Sundays?").performClick();
        QuestionActivity opened = Jobs.next(QuestionActivity.class);
        // Opening from the feed puts the whole question into the intent, not just its ids.
        assertTrue(opened.getIntent().hasExtra(QuestionActivity.EXTRA_QUESTION_ITSELF));
        // row is called here without using its result, so it serves as the check that each answer
        // is shown.
        QuestionsHelp.row(opened.findViewById(R.id.content_fragment_container), "A big roast.");
        QuestionsHelp.row(opened.findViewById(R.id.content_fragment_container), "Pancakes!");

        // The second path opens the question by author id and question id, so the screen has to
        // fetch the question itself; false is passed through unchanged.
        main.getPresenter().openQuestionActivity(author.mId, q, false);
        final QuestionActivity byIds = Jobs.next(QuestionActivity.class);
        // Polled because the question card fills in only after the question arrives.
        Jobs.waitUntil("the question", () -> Jobs.texts(byIds.findViewById(R.id.render_question_itself))
                .contains("What do you cook on Sundays?"));
        QuestionsHelp.row(byIds.findViewById(R.id.content_fragment_container), "Pancakes!");
    }

    @Test
    public void answerAQuestionAfterItsTip() {
        // The author is registered as F because the tip wording checked below depends on the
        // author's gender.
        QuestionsHelp.Account author = QuestionsHelp.Account.register("Vera", "F", "3_30_301_0");
        int q = author.ask("What was your first job?");
        // withPhoto gives the answering account a photo, so the photo tip from the no-photo test
        // does not appear here.
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Walt", "M", "3_30_301_0").withPhoto();
        QuestionsFeedFragment feed = QuestionsHelp.page(Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD), 0);
        QuestionsHelp.row(feed.getView(), "What was your first job?").performClick();
        final QuestionActivity question = Jobs.next(QuestionActivity.class);
        Jobs.waitUntil("the answer field", () -> question.findViewById(R.id.input_answer_text_container).getVisibility() == View.VISIBLE);

        question.findViewById(R.id.input_answer_text_itself).findViewById(R.id.input_answer_text_send_icon).performClick();
        // Sending with an empty field must open no dialog at all.
        assertTrue("an empty answer is not sent", ShadowDialog.getLatestDialog() == null);

        type(question, "Paper boy.");
        question.findViewById(R.id.input_answer_text_itself).findViewById(R.id.input_answer_text_send_icon).performClick();
        // The tip speaks of the author, here a woman.
        assertTrue(Jobs.texts(QuestionsHelp.dialog(question.getString(R.string.btn_label_send)))
                .contains(question.getString(R.string.tip_answer_post_request_message_f)));
        // The first tap confirms sending in the tip dialog and the second dismisses the tip that
        // follows; both must happen before the screen closes.
        QuestionsHelp.tapInDialog(question.getString(R.string.btn_label_send));
        QuestionsHelp.tapInDialog(question.getString(R.string.tip_btn_label_understand));
        Jobs.waitUntil("the question to close", question::isFinishing);
        // The question had no answers before, so exactly one answer on the server means this send
        // posted once.
        assertEquals(1, answers(me, author, q).size());
        assertEquals("Paper boy.", answers(me, author, q).get(0));
    }

    @Test
    public void withoutAPhotoTheAnswerLeadsToThePhotoTabOfTheProfileEditor() {
        // This preloaded account has no photo, which turns the send into the photo tip.
        MainActivity main = Jobs.signIn("nophoto@example.com", "demo123");
        QuestionsFeedFragment feed = QuestionsHelp.page(main, 0);
        // Takes whichever question comes first in the feed, since the test is about the account
        // and not about the question.
        QuestionsHelp.list(feed.getView()).getChildAt(0).performClick();
        final QuestionActivity question = Jobs.next(QuestionActivity.class);
        Jobs.waitUntil("the answer field", () -> question.findViewById(R.id.input_answer_text_container).getVisibility() == View.VISIBLE);

        type(question, "Hello!");
        question.findViewById(R.id.input_answer_text_itself).findViewById(R.id.input_answer_text_send_icon).performClick();
        QuestionsHelp.tapInDialog(question.getString(R.string.tip_btn_label_add_photo));
        Intent edit = Jobs.next(EditProfileActivity.class).getIntent();
        // The editor opens on tab 0, which the test name calls the photo tab; the string key is
        // the editor's own extra name.
        assertEquals(0, edit.getIntExtra("extras.tab.id", -1));
        // Taking the photo tip passes that tip alone: the answer tip is still to come.
        assertTrue(AdviceProvider.getInstance().isAdviceRequired(AdviceProvider.UseCase.AnswerPostRequest));
    }

    @Test
    public void overTheDailyLimitTheAnswerShowsTheLimitAndClosesTheInput() {
        QuestionsHelp.Account author = QuestionsHelp.Account.register("Xena", "F", "3_30_301_0");
        int q = author.ask("How many answers can you give?");
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Yuri", "M", "3_30_301_0").withPhoto();
        // Fifty answers posted over the API reach the limit stated in the dialog, so the attempt
        // through the screen below is the 51st.
        for (int i = 0; i < 50; i++) me.answer(author.mId, q, "Answer " + i);
        // open signs in, opens the question by ids and waits until the answer field can be typed
        // into.
        final QuestionActivity question = open(me, author, q);

        type(question, "One more.");
        question.findViewById(R.id.input_answer_text_itself).findViewById(R.id.input_answer_text_send_icon).performClick();
        QuestionsHelp.tapInDialog(question.getString(R.string.btn_label_send));
        // The limit dialog is found by the label of its OK button.
        View limit = QuestionsHelp.dialog(question.getString(R.string.btn_label_ok));
        assertTrue(Jobs.texts(limit).toString(), Jobs.texts(limit).contains("You can post only 50 answers a day."));
        // After the limit message the answer input is hidden, so no further attempt can be made
        // from this screen.
        assertEquals(View.GONE, question.findViewById(R.id.input_answer_text_container).getVisibility());
        // Still 50 on the server, so the 51st answer was not stored.
        assertEquals(50, answers(me, author, q).size());
    }

    /** Types into the question screen's answer field (the question card has a hidden one of its own). */
    private static void type(QuestionActivity question, String text) {
        ((EditText) question.findViewById(R.id.input_answer_text_itself).findViewById(R.id.input_answer_text_main_textview))
                .setText(text);
    }

    /** Opens the question from the main screen of the account, as its own presenter does. */
    private static QuestionActivity open(QuestionsHelp.Account me, QuestionsHelp.Account author, int q) {
        // Goes through the main screen's presenter with author and question ids, the same by-ids
        // path the first test uses.
        Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD).getPresenter().openQuestionActivity(author.mId, q, false);
        final QuestionActivity question = Jobs.next(QuestionActivity.class);
        Jobs.waitUntil("the answer field", () -> question.findViewById(R.id.input_answer_text_container).getVisibility() == View.VISIBLE);
        return question;
    }

    /** The texts of the question's answers at the stand-in. */
    private static List<String> answers(QuestionsHelp.Account viewer, QuestionsHelp.Account author, int q) {
        List<String> texts = new ArrayList<>();
        // Fetches up to 100 answers in one page with the viewer's own session; %5B and %5D are the
        // URL-encoded brackets of paging[limit].
        JsonObject page = viewer.call("GET", "v6/users/" + author.mId + "/question/" + q + "/answers/?paging%5Blimit%5D=100", null);
        // The answers arrive in the comments array, and each element's text field is collected in
        // the order the server gives.
        for (JsonElement a : page.getAsJsonArray("comments")) texts.add(a.getAsJsonObject().get("text").getAsString());
        return texts;
    }
}
