/*
 * Declares the question-related requests that an ActionsProvider offers; each takes its arguments
 * plus a callback and returns an int that the implementation gets from its adapter.
 */
package com.quabemex.android.sdk.dao.questions;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionAnswerPresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionLikePresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionMatchingPresentation;
import com.quabemex.android.sdk.controller.gcm.message.QuestionAnswer;
import com.quabemex.android.sdk.controller.gcm.message.QuestionLike;
import com.quabemex.android.sdk.controller.gcm.message.QuestionMatching;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.QuestionsCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;

/**
 * In the implementation, each method returns the int that its adapter's link gives for the started
 * action. Results go to the callback, whose type shows what the request delivers: a single item, a
 * feed page, a success signal, settings or complaint causes.
 */
public interface QuestionsManager extends ActionsProvider {

    int createQuestion(String text, BaseCallbacks.GenericDataCallback<Question> callback);

    int editQuestion(int id, String text, BaseCallbacks.GenericDataCallback<Question> callback);

    int getQuestionsFeed(int offset, int limit, BaseCallbacks.FeedCallback<Question> callback);

    int getMyQuestions(int offset, int limit, BaseCallbacks.FeedCallback<Question> callback);

    int getAuthorQuestions(int offset, int limit, int authorId, BaseCallbacks.FeedCallback<Question> callback);

    /**
     * questionId comes before authorId here, while the request data built from them puts the
     * author first.
     */
    int getQuestion(int questionId, int authorId, BaseCallbacks.GenericDataCallback<Question> callback);

    int getQuestionAnswersFeed(int authorId, int questionId, int offset, int limit, BaseCallbacks.FeedCallback<Answer> callback);

    int postQuestionAnswer(int questionAuthorId, int questionId, String answerText, BaseCallbacks.SuccessCallback callback);

    /**
     * Only the question id is taken, and the implementation fills the author id from the current
     * user's profile.
     */
    int deleteQuestion(int questionId, BaseCallbacks.SuccessCallback callback);

    int deleteAnswer(int authorId, int questionId, int answerId, BaseCallbacks.SuccessCallback callback);

    int likeQuestion(int authorId, int questionId, BaseCallbacks.SuccessCallback callback);

    int unlikeQuestion(int authorId, int questionId, BaseCallbacks.SuccessCallback callback);

    int likeAnswer(int authorId, int questionId, int answerId, BaseCallbacks.SuccessCallback callback);

    int unlikeAnswer(int authorId, int questionId, int answerId, BaseCallbacks.SuccessCallback callback);

    int getAnswersContacts(int offset, int limit, BaseCallbacks.FeedCallback<Contact> callback);

    /**
     * The three represent methods take gcm message objects and deliver a presentation object
     * through a GenericDataCallback.
     */
    int representNewAnswer(QuestionAnswer answerMessage, BaseCallbacks.GenericDataCallback<QuestionAnswerPresentation> callback);

    int representQuestionLike(QuestionLike likeMessage, BaseCallbacks.GenericDataCallback<QuestionLikePresentation> callback);

    int representMatching(QuestionMatching matchingMessage, BaseCallbacks.GenericDataCallback<QuestionMatchingPresentation> callback);

    int getSearchOptions(QuestionsCallbacks.SearchOptionsCallback callback);

    int saveSearchOptions(Question.SearchOptions options, BaseCallbacks.SuccessCallback callback);

    /**
     * The second parameter is the question author's id, and the implementation names it
     * questionAuthorId.
     */
    int getComplaintCauses(int questionId, int authorId, QuestionsCallbacks.ComplaintCausesCallback callback);

    /**
     * The Complaint supplies the question author id, the question id and its own id, so it must
     * already carry all three.
     */
    int postComplaint(Question.Complaint cause, BaseCallbacks.SuccessCallback callback);
}
