/*
 * Turns question, answer, like, complaint and search-settings requests into named actions run
 * through the ActionsManager given to the constructor. Each method except getAuthorQuestions
 * builds a request data object from its arguments and wraps the caller's callback with the adapter
 * that matches the expected result. It then starts the action with doAction, passes the callback
 * and the returned action id to the same adapter's link, and returns link's result. The adapters
 * are instance fields reused across calls, so several methods share one adapter; every
 * success-only request, for example, goes through mBaseAdapter. The represent methods copy fields
 * from gcm message objects into presentation containers, and those containers are the data for
 * their presentation actions.
 */
package com.quabemex.android.sdk.dao.questions;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.ActionsProviderImpl;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.FeedRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.GenericSubjectEditData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionAnswerPresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionLikePresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionMatchingPresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectChildRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectFeedRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectRequestData;
import com.quabemex.android.sdk.controller.gcm.message.QuestionAnswer;
import com.quabemex.android.sdk.controller.gcm.message.QuestionLike;
import com.quabemex.android.sdk.controller.gcm.message.QuestionMatching;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.QuestionsCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.FeedCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.GenericDataAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.Questions;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class QuabemexQuestionsManager extends ActionsProviderImpl implements QuestionsManager {

    private final static String TAG = QuabemexQuestionsManager.class.getSimpleName();
    /**
     * Evaluated once, when the class is initialised, so QuabemexSDK.getInstance() must already be
     * usable at that point.
     */
    private final static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Feed adapters wrap FeedCallback instances. mQuestionsAdapter is shared by getQuestionsFeed
     * and getMyQuestions, so both link their callbacks into this one adapter.
     */
    private FeedCallbackAdapter<Question> mQuestionsAdapter = new FeedCallbackAdapter<>();
    private FeedCallbackAdapter<Answer> mAnswersAdapter = new FeedCallbackAdapter<>();
    private FeedCallbackAdapter<Contact> mContactsAdapter = new FeedCallbackAdapter<>();
    /**
     * Shared by createQuestion, editQuestion and getQuestion, the three calls that deliver a
     * single Question.
     */
    private GenericDataAdapter<Question> mgQuestionAdapter = new GenericDataAdapter<>();
    private Questions.SearchOptionsAdapter mOptionsAdapter = new Questions.SearchOptionsAdapter();
    /**
     * Used by every method that takes a SuccessCallback: saving search options, posting an answer,
     * deleting a question or answer, liking, unliking and posting a complaint.
     */
    private BaseCallbacksAdapter mBaseAdapter = new BaseCallbacksAdapter();
    /**
     * There is one adapter for each presentation type, and each belongs to one of the three
     * represent methods.
     */
    private GenericDataAdapter<QuestionAnswerPresentation> mAnswerPresentAdapter = new GenericDataAdapter<>();
    private GenericDataAdapter<QuestionLikePresentation> mLikePresentAdapter = new GenericDataAdapter<>();
    private GenericDataAdapter<QuestionMatchingPresentation> mMatchingPresentAdapter = new GenericDataAdapter<>();
    private Questions.ComplaintCausesAdapter mComplaintAdapter = new Questions.ComplaintCausesAdapter();

    /**
     * The ActionsManager is kept by ActionsProviderImpl and read back through getActionsManager,
     * and every request in this class is dispatched through it.
     */
    public QuabemexQuestionsManager(ActionsManager actionsManager) {
        super(actionsManager);
    }

    @Override
    public int createQuestion(String text, BaseCallbacks.GenericDataCallback<Question> callback) {
        // The adapter's action callback is built before the action starts. The id that doAction
        // returns is then linked to the same callback, and link's result is what the caller
        // receives. Every method below follows this order.
        int id = getActionsManager().doAction("com.quabemex.sdk.actions.questions.create.question", new GenericActionData(text), mgQuestionAdapter.getActionCallback(callback));

        return mgQuestionAdapter.link(callback, id);
    }

    @Override
    public int editQuestion(int id, String text, BaseCallbacks.GenericDataCallback<Question> callback) {
        // GenericSubjectEditData takes the text, then an author id, then a subject id.
        // postQuestionAnswer puts the question author in the middle position, but here -1 fills
        // it, and id is the question being edited.
        int callbackId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.edit.question", new GenericSubjectEditData(text, -1, id), mgQuestionAdapter.getActionCallback(callback));

        return mgQuestionAdapter.link(callback, callbackId);
    }

    @Override
    public int getQuestionsFeed(int offset, int limit, BaseCallbacks.FeedCallback<Question> callback) {
        // offset and limit go straight into FeedRequestData, and nothing here checks their range.
        int id = getActionsManager().doAction("com.quabemex.sdk.actions.questions.default.search", new FeedRequestData(offset, limit), mQuestionsAdapter.getActionCallback(callback));

        return mQuestionsAdapter.link(callback, id);
    }

    @Override
    public int getMyQuestions(int offset, int limit, BaseCallbacks.FeedCallback<Question> callback) {
        // No author or question id is passed, since both leading positions are -1.
        // getQuestionAnswersFeed fills those same two positions with authorId and questionId, and
        // the action name is the only other difference.
        int id = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.question.by.author", new SubjectFeedRequestData(-1, -1, offset, limit), mQuestionsAdapter.getActionCallback(callback));

        return mQuestionsAdapter.link(callback, id);
    }

    @Override
    public int getAuthorQuestions(int offset, int limit, int authorId, BaseCallbacks.FeedCallback<Question> callback) {
        return 0;
    }

    @Override
    public int getSearchOptions(QuestionsCallbacks.SearchOptionsCallback callback) {
        // Uses the doAction overload without a data object, because fetching the stored settings
        // needs no arguments.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.search.settings", mOptionsAdapter.getActionCallback(callback));
        return mOptionsAdapter.link(callback, libId);
    }

    @Override
    public int saveSearchOptions(Question.SearchOptions options, BaseCallbacks.SuccessCallback callback) {
        // The SearchOptions object is wrapped in GenericActionData unchanged, the same container
        // createQuestion uses for plain text.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.save.search.settings", new GenericActionData(options), mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }

    @Override
    public int getQuestion(int id, int authorId, BaseCallbacks.GenericDataCallback<Question> callback) {
        // SubjectRequestData takes the author id first and the question id second, the reverse of
        // this method's parameter order.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.question", new SubjectRequestData(authorId, id), mgQuestionAdapter.getActionCallback(callback));
        return mgQuestionAdapter.link(callback, libId);
    }

    @Override
    public int getQuestionAnswersFeed(int authorId, int questionId, int offset, int limit, BaseCallbacks.FeedCallback<Answer> callback) {
        // The four-argument SubjectFeedRequestData holds the author and question ids first, then
        // the paging offset and limit.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.answers", new SubjectFeedRequestData(authorId, questionId, offset, limit), mAnswersAdapter.getActionCallback(callback));
        return mAnswersAdapter.link(callback, libId);
    }

    @Override
    public int postQuestionAnswer(int questionAuthorId, int questionId, String answerText, BaseCallbacks.SuccessCallback callback) {
        // The answer text, the question author's id and the question id, in that order, fill the
        // same GenericSubjectEditData that editQuestion uses.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.post.answer", new GenericSubjectEditData(answerText, questionAuthorId, questionId), mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }

    @Override
    public int deleteQuestion(int questionId, BaseCallbacks.SuccessCallback callback) {
        // The author id comes from the current user's profile, not from a parameter. If the
        // profile is null it falls back to -1, so questionId 42 gives SubjectRequestData(-1, 42).
        // The profile is read twice, once for the null check and once for the id.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.delete.question", new SubjectRequestData((QuabemexSDK.getInstance().getCurrentUser().getProfile() == null) ? -1 : QuabemexSDK.getInstance().getCurrentUser().getProfile().getId(), questionId), mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }

    @Override
    public int deleteAnswer(int authorId, int questionId, int answerId, BaseCallbacks.SuccessCallback callback) {
        // SubjectChildRequestData orders its ids from outer to inner: author, then question, then
        // answer.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.delete.answer", new SubjectChildRequestData(authorId, questionId, answerId), mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }

    @Override
    public int likeQuestion(int authorId, int questionId, BaseCallbacks.SuccessCallback callback) {
        // Like and unlike differ only in the action name, and both send
        // SubjectRequestData(authorId, questionId).
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.like.question", new SubjectRequestData(authorId, questionId), mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }

    @Override
    public int unlikeQuestion(int authorId, int questionId, BaseCallbacks.SuccessCallback callback) {
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.unlike.question", new SubjectRequestData(authorId, questionId), mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }

    @Override
    public int likeAnswer(int authorId, int questionId, int answerId, BaseCallbacks.SuccessCallback callback) {
        // Liking or unliking an answer addresses it by author, question and answer id, in the same
        // order deleteAnswer uses.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.like.answer", new SubjectChildRequestData(authorId, questionId,answerId), mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }

    @Override
    public int unlikeAnswer(int authorId, int questionId, int answerId, BaseCallbacks.SuccessCallback callback) {
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.unlike.answer", new SubjectChildRequestData(authorId, questionId,answerId), mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }

    @Override
    public int getAnswersContacts(int offset, int limit, BaseCallbacks.FeedCallback<Contact> callback) {
        // Contacts come back through their own feed adapter, typed to Contact, with the same
        // offset and limit paging as the question feeds.
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.answer.contacts",new FeedRequestData(offset, limit), mContactsAdapter.getActionCallback(callback));
        return mContactsAdapter.link(callback, libId);
    }

    @Override
    public int representNewAnswer(QuestionAnswer answerMessage, BaseCallbacks.GenericDataCallback<QuestionAnswerPresentation> callback) {
        // Six message fields are copied into a new container, and that container itself is the
        // action data. The presentation action therefore receives the ids together with the
        // author's name and gender flag.
        QuestionAnswerPresentation dataContainer = new QuestionAnswerPresentation();
        dataContainer.questionAuthorId = answerMessage.getQuestionAuthorId();
        dataContainer.questionId = answerMessage.getQuestionId();
        dataContainer.actionAuthorId = answerMessage.getAuthorId();
        dataContainer.answerId = answerMessage.getAnswerId();
        dataContainer.authorName = answerMessage.getAuthorName();
        dataContainer.authorIsMale = answerMessage.authorIsMale();
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.answer.presentation", dataContainer, mAnswerPresentAdapter.getActionCallback(callback));
        return mAnswerPresentAdapter.link(callback, libId);
    }

    @Override
    public int representQuestionLike(QuestionLike likeMessage, BaseCallbacks.GenericDataCallback<QuestionLikePresentation> callback) {
        // The liking user's id becomes actionAuthorId, next to the question id, the question
        // author id, the name and the gender flag copied from the message.
        QuestionLikePresentation dataContainer = new QuestionAnswerPresentation();
        dataContainer.actionAuthorId = likeMessage.getUserId();
        dataContainer.questionId = likeMessage.getQuestionId();
        dataContainer.questionAuthorId = likeMessage.getQuestionAuthorId();
        dataContainer.authorName = likeMessage.getAuthorName();
        dataContainer.authorIsMale = likeMessage.authorIsMale();
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.like.presentation", dataContainer, mLikePresentAdapter.getActionCallback(callback));
        return mLikePresentAdapter.link(callback, libId);
    }

    @Override
    public int representMatching(QuestionMatching matchingMessage, BaseCallbacks.GenericDataCallback<QuestionMatchingPresentation> callback) {
        // The message author becomes the matched profile (id, name and gender flag), and the
        // message's recipient id goes into recepientProfileId.
        QuestionMatchingPresentation dataContainer = new QuestionMatchingPresentation();
        dataContainer.matchedProfileId = matchingMessage.getAuthorId();
        dataContainer.matchedProfileName = matchingMessage.getAuthorName();
        dataContainer.recepientProfileId = matchingMessage.getRecipientId();
        dataContainer.matchedProfileIsMale = matchingMessage.authorIsMale();
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.matching.presentation", dataContainer, mMatchingPresentAdapter.getActionCallback(callback));
        return mMatchingPresentAdapter.link(callback, libId);
    }

    @Override
    public int getComplaintCauses(int questionId, int questionAuthorId, QuestionsCallbacks.ComplaintCausesCallback callback) {
        // The author id goes first and the question id second, the reverse of this method's
        // parameters, as in getQuestion.
        SubjectRequestData data = new SubjectRequestData(questionAuthorId, questionId);
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.get.complain.causes", data, mComplaintAdapter.getActionCallback(callback));
        return mComplaintAdapter.link(callback, libId);
    }

    @Override
    public int postComplaint(Question.Complaint cause, BaseCallbacks.SuccessCallback callback) {
        // The complaint cause's own id goes in the child position, after its question author and
        // question, the same layout that answers use.
        SubjectChildRequestData data = new SubjectChildRequestData(cause.getQuestionAuthorId(), cause.getQuestionId(), cause.getId());
        int libId = getActionsManager().doAction("com.quabemex.sdk.actions.questions.post.complain.cause", data, mBaseAdapter.getActionCallback(callback));
        return mBaseAdapter.link(callback, libId);
    }
}
