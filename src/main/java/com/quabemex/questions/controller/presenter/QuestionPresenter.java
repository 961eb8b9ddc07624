/*
 * Drives the screen for one question. On start it reads the launch intent and takes the question
 * either as a packed model or as a pair of ids. It then picks the owner or visitor decor, and
 * either shows the model at once or fetches it through the current user's questions manager. View
 * requests (answer, like, delete, share, open author) come in through the public on...Request
 * methods, some of which first pass a photo check or an advice dialog before calling the SDK. SDK
 * failures go through fixError, whose local cases (limit, not found) are handled in onLocalError
 * here. Successful answers and deletions are broadcast through DataUpdateDispatcher.
 */
package com.quabemex.questions.controller.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.LimitExceed;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.android.sdk.dao.questions.QuestionsManager;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.controller.event.advice.Advice;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.QuestionActivity;

public class QuestionPresenter extends ActivityPresenter<QuestionActivity> {

    private static final String TAG = QuestionPresenter.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * Id of the question. The -1 default used when the intent lacks it makes onPresenterStart
     * finish the screen.
     */
    private int mSubjectId;
    /**
     * Id of the question's author, also -1 when absent. Both ids are passed to getQuestion, and to
     * postQuestionAnswer in author-then-question order.
     */
    private int mAuthorId;
    /**
     * Selects the owner decor, blocks liking one's own question, and decides whether a not-found
     * error counts as a deletion.
     */
    private boolean mCreatedByMe = false;

    /**
     * The shown question. It stays null until onQuestionAvailable runs with a live view, and like
     * toggling then mutates it in place, so the like, share, author and advice paths rely on it
     * being set.
     */
    private Question mTargetQuestion;

    @Override
    protected void onPresenterStart() {
        sLogger.log(getTag(), "On presenter start");

        mCreatedByMe = mView.getIntent().getBooleanExtra("created.by.me", false);

        Question question = null;
        // A packed model takes precedence over the plain id extras and is unpacked through the
        // SDK's intent packer.
        if (mView.getIntent().getExtras().containsKey("question.model")){
            QuabemexSDK.IntentPacker packer = QuabemexSDK.getInstance().getIntentPacker();
            question = packer.getFromIntent(mView.getIntent(), "question.model", Question.class);
        }

        // Fallback to plain int extras. For example, an intent carrying only question.id = 5
        // leaves mAuthorId at -1, and the screen then finishes.
        if (question == null) {
            mSubjectId = mView.getIntent().getIntExtra("question.id", -1);
            mAuthorId = mView.getIntent().getIntExtra("author.id", -1);
        } else {
            mSubjectId = question.getId();
            mAuthorId = question.getAuthorId();
        }

        // Zero is accepted as an id; only negative values, including the -1 default, abort the
        // screen.
        if (mSubjectId >= 0 && mAuthorId >= 0) {
            sLogger.log(TAG, "Load question #" + mSubjectId + ", created by #" + mAuthorId + ", created by " +
                    ((mCreatedByMe)? "current user":"another user"));

            // The decor is set before any loading starts, so the frame is already right while the
            // loading state is shown.
            if (mCreatedByMe) {
                mView.changeDecor(mView.createMyQuestionDecor());
            } else {
                mView.changeDecor(mView.createQuestionDecor());
            }

            // A packed model is shown immediately with no request. Otherwise the question is
            // loaded asynchronously and arrives in mQuestionCallback.
            if (question == null) {
                loadQuestion();
            } else {
                onQuestionAvailable(question);
            }

        } else {
            sLogger.log(TAG, "There is no input id's. Abort");
            mView.finish();
        }
    }

    public boolean isCreatedByMe() {
        return mCreatedByMe;
    }

    private void loadQuestion() {
        mView.showLoading();

        QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager()
                .getQuestion(mSubjectId, mAuthorId, mQuestionCallback);
    }

    /**
     * Also reached from an async callback, so nothing happens if the view was destroyed meanwhile;
     * in that case mTargetQuestion stays null. The force.input.mode extra opens answer input
     * straight after the question is shown.
     */
    private void onQuestionAvailable(Question question) {
        if (!mViewDestroyed) {
            mView.showQuestion(question, mCreatedByMe);
            mTargetQuestion = question;

            boolean forceInput = mView.getIntent().getBooleanExtra("force.input.mode", false);
            if (forceInput) {
                onForceInputRequest();
            }
        }
    }

    public void onForceInputRequest() {
        sLogger.log(TAG, "On force input request");

        mView.forceAnswerInput();
    }

    @Override
    protected void onPresenterStop() {
        sLogger.log(getTag(), "On presenter stop");
    }

    /**
     * On failure, fixError may route ResourceNotFound to onResourceNotFound, which closes the
     * screen. Blocker errors go to BlockersController, and anything else ends in onUnknownError.
     */
    private BaseCallbacks.GenericDataCallback<Question> mQuestionCallback = new BaseCallbacks.GenericDataCallback<Question>() {
        @Override
        public void onSuccess(int sequence, Question data) {
            sLogger.log(TAG, "On question loaded: " + data);
            onQuestionAvailable(data);
        }

        @Override
        public void onFail(int sequence, SDKActionErrorData errorData) {
            sLogger.log(TAG, "On question load error" + errorData);
            if (fixError(errorData)) {

            }
        }
    };

    /**
     * The gates run in order: a missing profile photo first, then an optional advice, then the
     * post. A null profile means no photo is asked for.
     */
    public void onAnswerPostRequest(final String text) {
        sLogger.log(TAG, "On send request: ");
        sLogger.log(TAG, text);

        // Example: a profile exists but has no photo, so photoRequired is true and askForPhoto
        // runs. The typed text is not kept, so the user has to send it again.
        boolean photoRequired = (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null) &&
                (!QuabemexSDK.getInstance().getCurrentUser().getProfile().isPhotoAvailable());

        if (photoRequired) {
            sLogger.log(TAG, "Profile Photo missed. Ask for one");
            askForPhoto();
        } else {
            boolean adviceRequired = AdviceProvider.getInstance().isAdviceRequired(AdviceProvider.UseCase.AnswerPostRequest);
            sLogger.log(TAG, "Advice to show required: " + adviceRequired);
            if (adviceRequired) {
                postAnswerAfterAdvice(text);
            } else {
                postAnswer(text);
            }
        }
    }

    /**
     * The post waits for the advice's onContinue, and an abort drops the answer. Building the
     * advice reads the author's gender from mTargetQuestion.
     */
    protected void postAnswerAfterAdvice(final String text) {
        sLogger.log(TAG, "Build answer post request advice");

        Advice advice = AdviceProvider.getInstance().buildAdvice(AdviceProvider.UseCase.AnswerPostRequest,
                mTargetQuestion.authorIsMale(),
                mView);
        advice.start(new Advice.Listener() {
            @Override
            public void onContinue() {
                postAnswer(text);
            }

            @Override
            public void onAbort() {
                // Do nothing
            }
        });
    }

    /**
     * The profile check repeats the caller's check; with a null profile no dialog is shown.
     */
    protected void askForPhoto() {
        sLogger.log(TAG, "Ask user to add profile photo with advice dialog");

        if (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null) {
            Advice advice = AdviceProvider.getInstance().buildAdvice(AdviceProvider.UseCase.PhotoRequired,
                    QuabemexSDK.getInstance().getCurrentUser().getProfile().isMale(),
                    mView);
            advice.start(new Advice.Listener() {
                @Override
                public void onContinue() {
                    sLogger.log(TAG, "User want to add photo now");
                    onAddPhotoRequest();
                }

                @Override
                public void onAbort() {
                    sLogger.log(TAG, "User do not want add photo now");
                }
            });
        }
    }

    protected void onAddPhotoRequest() {
        openProfilePhotoEdit();
    }

    /**
     * Switches the view to its posting state; the outcome arrives in mPostAnswerCallback.
     */
    protected void postAnswer(String text) {
        mView.showAnswerPosting();

        QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
        questionsManager.postQuestionAnswer(mAuthorId, mSubjectId, text, mPostAnswerCallback);
    }

    /**
     * On failure, input is restored for a retry only when fixError did not handle the error and
     * the view is still alive.
     */
    private BaseCallbacks.SuccessCallback mPostAnswerCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int sequence, String data) {
            sLogger.log(TAG, "On answer posting success");
            onAnswerPostSuccess();
        }

        @Override
        public void onFail(int sequence, SDKActionErrorData errorData) {
            sLogger.log(TAG, "On answer posting error");
            if (!fixError(errorData)) {
                if (!mViewDestroyed) {
                    onAnswerPostError();
                }
            }
        }
    };

    private void onAnswerPostSuccess() {
        // The broadcast is sent even if the view is already gone, so other lists still learn about
        // the new answer.
        DataUpdateDispatcher.getInstance().onDataChanged(ContentType.QuestionAnswers, mTargetQuestion.getId(), ActionType.ADD);

        if (!mViewDestroyed) {
            // With an advice, closing is left to the shared mAdviceFinishListener; without one,
            // the screen finishes at once.
            boolean adviceRequired = AdviceProvider.getInstance().isAdviceRequired(AdviceProvider.UseCase.AnswerPostComplete);
            if (adviceRequired) {
                Advice advice = AdviceProvider.getInstance().buildAdvice(AdviceProvider.UseCase.AnswerPostComplete,
                        mTargetQuestion.authorIsMale(),
                        mView);
                advice.start(mAdviceFinishListener);
            } else {
                mView.finish();
            }
        }
    }

    private void onAnswerPostError() {
        mView.showInput();
    }

    /**
     * Disables input before opening the dialog. The gender flag is false when there is no profile.
     */
    private void onLimitExceed(@NonNull LimitExceed errorData) {
        sLogger.log(TAG, "On answer limit exceed", true);

        String message = null;

        // Zero counts as a known limit. For example, actualLimit 3 yields the plural answers_count
        // text for 3, inserted into answers_limit_message; a negative value falls back to the API
        // message.
        if (errorData.getActualLimit() >= 0) {
            int actualLimit = errorData.getActualLimit();
            sLogger.log(TAG, "Actual limit = " + actualLimit);
            String answersStr = mView.getResources().getQuantityString(R.plurals.answers_count, actualLimit, actualLimit);
            String format = mView.getResources().getString(R.string.answers_limit_message);
            message = String.format(format, answersStr);
        } else {
            sLogger.log(TAG, "Actual limit unavailable. Use API Message");
            message = errorData.getMessage();
        }

        boolean female = QuabemexSDK.getInstance().getCurrentUser().getProfile() != null
                && QuabemexSDK.getInstance().getCurrentUser().getProfile().isFemale();
        mView.disableInput();
        mView.openAnswerLimitExceedDialog(female, message);
    }

    public void onCloseRequest() {
        sLogger.log(TAG, "On Close request. Finish");

        mView.finish();
    }

    public void onDeleteRequest() {
        sLogger.log(TAG, "On Delete request");

        mView.alertDeleteRequest();
    }

    public void onDeleteConfirm() {
        sLogger.log(TAG, "On Delete request confirmed");

        // Uses only mSubjectId, so deletion works before the question has loaded.
        QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager().deleteQuestion(mSubjectId, mDeleteCallback);
    }

    /**
     * Failures go through fixError. For one's own question, ResourceNotFound then acts as a
     * successful delete via onResourceNotFound.
     */
    private BaseCallbacks.SuccessCallback mDeleteCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int sequence, String data) {
            sLogger.log(TAG, "On delete success");
            onQuestionDeleted();
        }

        @Override
        public void onFail(int sequence, SDKActionErrorData errorData) {
            sLogger.log(TAG, "On delete error: " + errorData);
            if (fixError(errorData)) {

            }
        }
    };

    // mSubjectId is used because the question may not be loaded yet
    private void onQuestionDeleted() {
        DataUpdateDispatcher.getInstance().onDataChanged(ContentType.MyQuestions, mSubjectId, ActionType.DELETE);
        mView.finish();
    }

    private void onQuestionMissed() {
        // Broadcasts a Question delete, whereas onQuestionDeleted broadcasts a MyQuestions delete.
        DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Question, mSubjectId, ActionType.DELETE);
        mView.finish();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * One's own questions are ignored. A liked question is unliked at once with no advice, and a
     * not-liked one may pass an advice before it is liked.
     */
    public void onLikeChangeRequest() {
        sLogger.log(TAG, "On question like request");

        if (mCreatedByMe) {
            sLogger.log(TAG, "It is my question. Ignore request");
            return;
        }

        if (mTargetQuestion.isLikedByUser()) {
            deleteLike();
        } else {
            sLogger.log(TAG, "Question not liked. Like");
            boolean adviceRequired = AdviceProvider.getInstance().isAdviceRequired(AdviceProvider.UseCase.QuestionLike);
            if (adviceRequired) {
                Advice advice = AdviceProvider.getInstance().buildAdvice(AdviceProvider.UseCase.QuestionLike,
                        mTargetQuestion.authorIsMale(),
                        mView);
                advice.start(new Advice.Listener() {
                    @Override
                    public void onContinue() {
                        postLike();
                    }

                    @Override
                    public void onAbort() {
                        // Do nothing
                    }
                });
            } else {
                postLike();
            }
        }
    }

    private void deleteLike() {
        sLogger.log(TAG, "Question already liked. Delete like");
        // The unlike is optimistic: local state changes and the view refreshes before the server
        // replies, and mLikeCallback reverts it on failure.
        mTargetQuestion.changeLikeStatus(false);

        mTargetQuestion.unlike(mLikeCallback);

        onDataChanged();
    }

    private void postLike() {
        // The same optimistic order as deleteLike: flip, send, then refresh the view.
        mTargetQuestion.changeLikeStatus(true);
        mTargetQuestion.like(mLikeCallback);

        onDataChanged();
    }

    private void onDataChanged() {
        mView.updateQuestion(mTargetQuestion);
    }

    /**
     * Success needs no work because local state already matches. On failure, resetLocalState
     * undoes the optimistic flip, and only blocker handling runs, not fixError, so onLocalError
     * and onUnknownError are not called.
     */
    private BaseCallbacks.SuccessCallback mLikeCallback = new BaseCallbacks.SuccessCallback() {

        @Override
        public void onSuccess(int requestCode, String sdkResult) {
            sLogger.log(TAG, "On like action success");
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData error) {
            sLogger.log(TAG, "On like action fail");
            if (!mViewDestroyed) {
                mTargetQuestion.resetLocalState();
                onDataChanged();

                fixBlocker(error);
            }
        }
    };

    public void onQuestionShareRequest() {
        sLogger.log(TAG, "On question share request");

        // Shares the question's view URL as plain text through a system chooser started from the
        // on-screen activity.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String shareText = mTargetQuestion.getViewUrl();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        getOnScreenActivity().startActivity(Intent.createChooser(shareIntent,
                mView.getResources().getString(R.string.questions_share_action_title)));
    }

    public void onAuthorViewRequest() {
        sLogger.log(TAG, "On author view request: " + mTargetQuestion.getAuthor());
        // The author's profile opens only when access is allowed; otherwise the request is
        // silently ignored.
        if (mTargetQuestion.getAuthor().isAccessAllowed()) {
            openProfileActivity(mTargetQuestion.getAuthor().getId());
        }
    }

    protected void onResourceNotFound() {
        sLogger.log(TAG, "On question missed. Looks like somewhere update (delete?) this question before");

        // For one's own question, a missing resource is treated as a deletion; for anyone else's,
        // a Question delete is broadcast and the screen closes.
        if (mCreatedByMe) {
            sLogger.log(TAG, "It is my question. Act like delete succeed");
            onQuestionDeleted();
        } else {
            sLogger.log(TAG, "It is some other question. Close screen");
            onQuestionMissed();
            mView.finish();
        }
    }

    @Override
    protected boolean onLocalError(SDKActionErrorData errorData) {
        boolean fixed = false;

        switch (errorData.getType()) {
            case LimitExceeded:
                fixed = LimitExceed.class.isInstance(errorData);
                if (fixed) {
                    onLimitExceed((LimitExceed)errorData);
                }
                break;
            case ResourceNotFound:
                onResourceNotFound();
                fixed = true;
                break;
        }

        return fixed;
    }

    @Override
    protected void onUnknownError(@Nullable SDKActionErrorData errorData) {
        super.onUnknownError(errorData);
        mView.showAnswerPostError();
    }
}
