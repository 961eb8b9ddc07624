/*
 * Drives the own-questions flows end to end under Robolectric against the API that Jobs.startApi
 * starts once for the class. Each test registers fresh accounts through QuestionsHelp, seeds
 * questions or answers over the API, signs in to MainActivity and works the screens by clicking
 * views. It then checks both what the screens show and what the server holds. The private helpers
 * questions, answers and answerAt read the server's side back with HTTP calls made as an account,
 * so no result rests on the UI alone. Several tests dismiss tip dialogs, which is why the tip
 * provider is reset before each test.
 */
package com.quabemex.questions.jobs;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.CreateQuestionActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.ProfileActivity;
import com.quabemex.questions.view.activity.QuestionActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 23 to 27: create a question, see my questions, delete one, handle the answers to it and see
 * who answered me; and the SDK call questions.edit.question for a caller.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest {
    @BeforeClass
    public static void startApi() {
        // Runs once, before the first test of the class, so all tests share one API and its
        // accounts pile up across tests.
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        // JUnit runs this after every test, whether the test passed or failed.
        Jobs.settle();
    }

    /** Every test starts as a fresh install, which has shown no tip yet. */
    @Before
    public void freshTips() {
        // The creator and like flows below tap a tip's understand button, so each test needs tips
        // that have not been shown yet, whatever earlier tests did.
        AdviceProvider.getInstance().reset();
    }

    @Test
    public void createAQuestionFromMyQuestionsAndSeeItThere() {
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Anne", "F", "2_20_200_0");
        MainActivity main = Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD);
        // Page 3 of the main screen lists the signed-in user's own questions; it starts empty
        // because the account was just registered.
        final Fragment mine = QuestionsHelp.page(main, 3);
        // Waiting for the empty-state widget makes sure the list's first load has finished before
        // the add button is pressed.
        Jobs.waitUntil("no questions yet", () -> mine.getView().findViewById(R.id.widget_empty_content_itself)
                .getVisibility() == View.VISIBLE);

        main.findViewById(R.id.content_fab).performClick();
        // The main screen goes behind the new one, and comes back when it closes.
        ActivityController<?> behind = ReflectionHelpers.getField(shadowOf(main), "controller");
        // Moving the main activity's lifecycle by hand lets it react to being covered and later
        // uncovered; the restart, start and resume below are what let the list show the new
        // question.
        behind.pause().stop();
        CreateQuestionActivity create = Jobs.next(CreateQuestionActivity.class);
        // On a fresh install the creator opens with a tip dialog, which is dismissed before
        // typing.
        QuestionsHelp.tapInDialog(create.getString(R.string.tip_btn_label_understand));
        ((EditText) create.findViewById(R.id.content_input)).setText("Where do you go swimming in Berlin?");
        create.findViewById(R.id.toolbar_positive_btn).performClick();
        // Posting is asynchronous; the creator finishing is the sign that the post went through.
        Jobs.waitUntil("the question to be posted", create::isFinishing);
        behind.restart().start().resume();

        QuestionsHelp.row(mine.getView(), "Where do you go swimming in Berlin?");
        // With a single question, the first key of the newest-first map is the only one, so this
        // checks the text the server stored.
        assertEquals("Where do you go swimming in Berlin?", questions(me, me).keySet().iterator().next());
    }

    @Test
    public void aQuestionIsRefusedWhenEmptyTooLongOrOverTheDailyLimit() {
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Bert", "M", "2_20_200_0").withPhoto();
        // Twenty questions are posted through the API first, so the one sent from the screen is
        // over the day's limit; the final count stays at 20.
        for (int i = 0; i < 20; i++) me.ask("Question " + i + " of today?");
        Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD).getPresenter().openCreateQuestionActivity();
        CreateQuestionActivity create = Jobs.next(CreateQuestionActivity.class);
        // With the input empty the send button is not clickable.
        assertFalse("nothing typed, nothing to send", create.findViewById(R.id.toolbar_positive_btn).isClickable());

        // Each chunk is 13 characters, so the loop stops after 85 chunks at 1105 characters, the
        // first length of at least 1100.
        StringBuilder tooLong = new StringBuilder();
        while (tooLong.length() < 1100) tooLong.append("Why so long? ");
        ((EditText) create.findViewById(R.id.content_input)).setText(tooLong);
        create.findViewById(R.id.toolbar_positive_btn).performClick();
        final View error = create.findViewById(R.id.content_page_error);
        // Text that is too long is refused with the error page instead of closing the creator.
        Jobs.waitUntil("the error page", () -> error.getVisibility() == View.VISIBLE);

        ((EditText) create.findViewById(R.id.content_input)).setText("One more today?");
        create.findViewById(R.id.toolbar_positive_btn).performClick();
        // Over the daily limit the creator shows a tip dialog; dismissing it closes the creator,
        // and the count below shows nothing was posted.
        QuestionsHelp.tapInDialog(create.getString(R.string.tip_btn_label_understand));
        assertTrue(create.isFinishing());
        assertEquals(20, questions(me, me).size());
    }

    @Test
    public void myQuestionsListMineAndMyOwnQuestionCannotBeLiked() {
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Cleo", "F", "2_20_200_0");
        // The id is kept to read the like count back from the server as the author.
        int q = me.ask("Is Berlin cold in May?");
        me.ask("Best bakery in Kreuzberg?");
        MainActivity main = Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD);
        Fragment mine = QuestionsHelp.page(main, 3);
        QuestionsHelp.row(mine.getView(), "Best bakery in Kreuzberg?");
        // Both questions are in the list; the older one is opened.
        QuestionsHelp.row(mine.getView(), "Is Berlin cold in May?").performClick();

        final QuestionActivity question = Jobs.next(QuestionActivity.class);
        // The opening intent marks the question as the viewer's own, and the toolbar then shows
        // the delete button.
        assertTrue(question.getIntent().getBooleanExtra(QuestionActivity.EXTRA_CREATED_BY_ME, false));
        assertEquals(View.VISIBLE, question.findViewById(R.id.toolbar_delete_btn).getVisibility());
        // Liking one's own question does nothing: no tip dialog, the shown count stays "0", and
        // the server's count is 0 too.
        question.findViewById(R.id.render_question_itself).findViewById(R.id.widget_social_activity_like_group).performClick();
        assertNull("no tip, no like", ShadowDialog.getLatestDialog());
        assertEquals("0", ((TextView) question.findViewById(R.id.render_question_itself)
                .findViewById(R.id.widget_social_activity_likes_textview)).getText().toString());
        assertEquals(0, me.call("GET", "v6/users/" + me.mId + "/question/" + q + "/", null).get("likes").getAsInt());
    }

    @Test
    public void deleteMyQuestionAfterConfirming() {
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Dora", "F", "2_20_200_0");
        me.ask("Should I keep this question?");
        me.ask("Which question will I delete?");
        MainActivity main = Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD);
        final Fragment mine = QuestionsHelp.page(main, 3);
        // The newer question is opened for deletion; the older one stays as a control.
        QuestionsHelp.row(mine.getView(), "Which question will I delete?").performClick();
        QuestionActivity question = Jobs.next(QuestionActivity.class);

        question.findViewById(R.id.toolbar_delete_btn).performClick();
        // Deleting asks for confirmation first; the dialog's delete button confirms it.
        QuestionsHelp.tapInDialog(question.getString(R.string.btn_label_delete));
        Jobs.waitUntil("the question screen to close", question::isFinishing);
        // The server is checked first, then the list, which updates on its own and is waited for.
        assertFalse(questions(me, me).containsKey("Which question will I delete?"));
        Jobs.waitUntil("the row to go", () -> !Jobs.texts(mine.getView()).contains("Which question will I delete?"));
        assertTrue(Jobs.texts(mine.getView()).contains("Should I keep this question?"));
    }

    @Test
    public void handleTheAnswersToMyQuestion() {
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Edda", "F", "2_20_200_0");
        int q = me.ask("What should I read next?");
        QuestionsHelp.Account fred = QuestionsHelp.Account.register("Fred", "M", "2_20_200_0");
        // The first answer's id is kept so its isLiked flag can be read back from the server.
        int liked = fred.answer(me.mId, q, "Try Dune.");
        // A second answer from another account, deleted later through the long-press menu.
        QuestionsHelp.Account.register("Gil", "M", "2_20_200_0").answer(me.mId, q, "Buy cheap watches!");
        MainActivity main = Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD);
        QuestionsHelp.row(((Fragment) QuestionsHelp.page(main, 3)).getView(), "What should I read next?").performClick();
        final QuestionActivity question = Jobs.next(QuestionActivity.class);
        final View answers = question.findViewById(R.id.content_fragment_container);

        QuestionsHelp.row(answers, "Try Dune.").findViewById(R.id.widget_social_activity_like_group).performClick();
        // The first like shows a tip, which is dismissed.
        QuestionsHelp.tapInDialog(question.getString(R.string.tip_btn_label_understand));
        // The like state is read at the server as the question's author, which is the account that
        // liked it.
        Jobs.waitUntil("the answer liked", () -> answerAt(me, q, liked).get("isLiked").getAsBoolean());
        // A second tap on the same like group undoes the like.
        QuestionsHelp.row(answers, "Try Dune.").findViewById(R.id.widget_social_activity_like_group).performClick();
        Jobs.waitUntil("the answer unliked", () -> !answerAt(me, q, liked).get("isLiked").getAsBoolean());

        // A long press opens a popup menu whose first item deletes the answer.
        QuestionsHelp.row(answers, "Buy cheap watches!").performLongClick();
        final ListView items = QuestionsHelp.popupList();
        assertEquals(question.getString(R.string.menu_answer_delete), Jobs.texts(items).get(0));
        items.performItemClick(items.getChildAt(0), 0, 0);
        // Both conditions must hold together: the row is gone from the screen and the server lists
        // one answer.
        Jobs.waitUntil("the answer gone", () -> !Jobs.texts(answers).contains("Buy cheap watches!")
                && answers(me, q).size() == 1);

        QuestionsHelp.row(answers, "Try Dune.").findViewById(R.id.widget_social_activity_share_group).performClick();
        // The started intent wraps the actual share intent in its EXTRA_INTENT extra.
        Intent share = shadowOf(question).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text joins the answerer's name, the answer in quotes, and a link that carries
        // the question id and the author's id.
        assertEquals("Fred answered: \"Try Dune.\". See the question: http://www.questions.example/questions/list.phtml?post_id="
                + q + "&anketa_id=" + me.mId, share.getStringExtra(Intent.EXTRA_TEXT));

        // A plain tap on an answer row opens the contact screen for the person who wrote it.
        QuestionsHelp.row(answers, "Try Dune.").performClick();
        Intent reply = shadowOf(question).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(fred.mId, reply.getIntExtra(ContactActivity.EXTRA_PROFILE_ID, -1));
    }

    @Test
    public void seeWhoAnsweredMeAndOpenTheirChatOrProfile() {
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Hedy", "F", "2_20_200_0");
        int q = me.ask("Who wants to go hiking?");
        QuestionsHelp.Account ida = QuestionsHelp.Account.register("Ida", "F", "2_20_200_0");
        ida.answer(me.mId, q, "Me!");
        MainActivity main = Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD);
        // Page 1 of the main screen lists the people who answered the user's questions.
        View answered = ((Fragment) QuestionsHelp.page(main, 1)).getView();

        // A tap on the row opens the chat with that person.
        QuestionsHelp.row(answered, "Ida").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ida.mId, chat.getIntExtra(ContactActivity.EXTRA_PROFILE_ID, -1));

        // A tap on the avatar inside the same row opens their profile instead of the chat.
        QuestionsHelp.row(answered, "Ida").findViewById(R.id.render_contact_avatar_image_view).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ida.mId, profile.getIntExtra(ProfileActivity.EXTRA_PROFILE_ID, -1));
    }

    @Test
    public void editQuestionThroughTheSdk() {
        QuestionsHelp.Account me = QuestionsHelp.Account.register("Jana", "F", "2_20_200_0");
        int q = me.ask("Tea or cofee?");
        Jobs.signIn(me.mEmail, QuestionsHelp.PASSWORD);
        // A one-element array lets the anonymous callback hand its result to the waiting lambda.
        final Question[] edited = new Question[1];
        QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager().editQuestion(q, "Tea or coffee?",
                Jobs.keep(new BaseCallbacks.GenericDataCallback<Question>() {
                    @Override
                    public void onSuccess(int requestCode, Question data) {
                        edited[0] = data;
                    }

                    @Override
                    public void onFail(int requestCode, SDKActionErrorData errorData) {
                        // Any failure becomes an AssertionError carrying the SDK's error data.
                        throw new AssertionError(String.valueOf(errorData));
                    }
                }));
        Jobs.waitUntil("the edit", () -> edited[0] != null);
        // The edit keeps the question's id and replaces only its text.
        assertEquals(q, edited[0].getId());
        assertEquals("Tea or coffee?", edited[0].getText());
        assertTrue(questions(me, me).containsKey("Tea or coffee?"));
    }

    /** The author's questions at the stand-in, newest first: text → id. */
    private static Map<String, Integer> questions(QuestionsHelp.Account viewer, QuestionsHelp.Account author) {
        // LinkedHashMap keeps the server's newest-first order, which callers rely on when they
        // take the first key.
        Map<String, Integer> out = new LinkedHashMap<>();
        // The brackets in paging[limit] are URL-encoded; a limit of 100 covers the at most 20
        // questions these tests post.
        for (JsonElement e : viewer.call("GET", "v6/users/" + author.mId + "/questions/?paging%5Blimit%5D=100", null)
                .getAsJsonArray("posts")) {
            // Two questions with the same text would collapse into one entry holding the later id.
            out.put(e.getAsJsonObject().get("body").getAsString(), e.getAsJsonObject().get("id").getAsInt());
        }
        return out;
    }

    /** The answers to the author's question at the stand-in: id → answer. */
    private static Map<Integer, JsonObject> answers(QuestionsHelp.Account author, int q) {
        // Keyed by answer id, with no order kept.
        Map<Integer, JsonObject> out = new HashMap<>();
        for (JsonElement e : author.call("GET", "v6/users/" + author.mId + "/question/" + q + "/answers/", null)
                .getAsJsonArray("comments")) {
            out.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject answerAt(QuestionsHelp.Account author, int q, int answer) {
        // Gives null when the question has no answer with that id.
        return answers(author, q).get(answer);
    }
}
