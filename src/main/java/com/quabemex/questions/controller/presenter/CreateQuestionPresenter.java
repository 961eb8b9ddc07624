package com.quabemex.questions.controller.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.controller.event.advice.Advice;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.CreateQuestionActivity;

/**
 * Presenter for the create-question screen. It keeps the last submitted text so that
 * onRetryRequest can post the same question again.
 */
public class CreateQuestionPresenter extends ActivityPresenter<CreateQuestionActivity> {
    private static final String TAG = CreateQuestionPresenter.class.getSimpleName();

    private static final Logger sLogger = Logger.getInstance();

    private String mNewQuestionText;

    /**
     * On success the new question is announced and the screen closes. On failure the error goes to
     * fixError, unless the view is already gone.
     */
    private BaseCallbacks.GenericDataCallback<Question> mCreateCallback = new BaseCallbacks.GenericDataCallback<Question>() {
        @Override
        public void onSuccess(int requestCode, Question data) {
            sLogger.log(TAG, "Create success: ");
            sLogger.log(TAG, String.valueOf(data));
            onQuestionCreated(data);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "On create error", true);

            // After the view is destroyed, no error UI may be touched.
            if(mViewDestroyed){
                return;
            }

            boolean result = fixError(errorData);

            if (!result) {
                /* TODO: Show common error layout here */
            }

        }
    };


    @Override
    protected void onPresenterStart() {
        mView.showInput();

        // Suggest adding a profile photo if the user has none
        adviceUser();
    }

    /**
     * Advises the user to add a profile photo when no photo is available.
     */
    protected void adviceUser() {

        // Special cases
        if (QuabemexSDK.getInstance().getCurrentUser().getProfile() == null) {
            // Without a profile there is no photo flag to check, so the advice is skipped and only
            // logged.
            sLogger.log(TAG, "User try to create question without profile model", true);
            return;
        }

        // Check if we have to perform advice to user
        boolean neverHadPhoto = !QuabemexSDK.getInstance().getCurrentUser().getProfile().isPhotoAvailable();
        sLogger.log(TAG, "Profile photo is available: " + neverHadPhoto);
        if (neverHadPhoto) {
            // User has no photo, build and start the advice
            Advice advice = AdviceProvider
                    .getInstance()
                    .buildAdvice(AdviceProvider.UseCase.PhotoProfits,
                            QuabemexSDK.getInstance().getCurrentUser().getProfile().isMale(),
                            getOnScreenActivity());

            // onContinue leads to the profile photo editor. onAbort leaves the question input as
            // it is.
            advice.start(new Advice.Listener() {
                @Override
                public void onContinue() {
                    sLogger.log(TAG, "User want to add photo now");
                    onAddPhotoRequest();
                }

                @Override
                public void onAbort() {
                    sLogger.log(TAG, "User don't want to add photo now");
                    /* Nothing it's fine, user has choose to bypass that advice */
                }
            });
        }
    }

    /**
     * Presenter knows that user has request to open profile photo page
     */
    protected void onAddPhotoRequest() {
        openProfilePhotoEdit();
    }

    @Override
    protected void onPresenterStop() {
        /* Nothing we don't have subscriptions here */
    }

    public void onCreateRequest(String text) {
        sLogger.log(TAG, "On create request:");
        sLogger.log(TAG, text);

        // Stored before the request, so a retry after a failure reuses exactly this text.
        mNewQuestionText = text;

        createQuestion(mNewQuestionText);
    }

    /**
     * Post produces new question to server
     */
    protected void createQuestion(String text) {
        /* Get question manager & perform post action */
        mView.showPosting();

        // Get manager and perform
        QuabemexSDK
                .getInstance()
                .getCurrentUser()
                .getQuestionsManager()
                .createQuestion(text, mCreateCallback);
    }

    /**
     * Called after the question has been created successfully.
     */
    protected void onQuestionCreated(Question question) {
        // Inform all components that new question has been created
        DataUpdateDispatcher dispatcher = DataUpdateDispatcher.getInstance();
        // Dispatched even when the view is destroyed, so other screens still learn of the new
        // question. Only finish() is skipped.
        dispatcher.onDataChanged(ContentType.MyQuestions, question.getId(), ActionType.ADD);

        // Finish the activity
        if(!mViewDestroyed){
            mView.finish();
        }
    }

    /**
     * Runs when the error type is LimitExceeded. The advice either closes the screen or brings the
     * input back.
     */
    protected void onCreateLimit() {
        sLogger.log(TAG, "On maximum questions limit exceed");

        // A missing profile counts as not male instead of throwing.
        boolean isMale = QuabemexSDK.getInstance().getCurrentUser().getProfile() != null
                && QuabemexSDK.getInstance().getCurrentUser().getProfile().isMale();

        // Build advice & start
        Advice advice = AdviceProvider.getInstance().buildAdvice(
                AdviceProvider.UseCase.QuestionsCreateLimit, isMale, mView);
        advice.start(new Advice.Listener() {
            @Override
            public void onContinue() {
                // Close the activity
                onUserAcceptLimitExplain();
            }

            @Override
            public void onAbort() {
                // Show input again
                onUserCancelLimitExplain();
            }

        });

    }

    protected void onUserAcceptLimitExplain() {
        sLogger.log(TAG, "User accept limit use case.");
        mView.finish();
    }

    protected void onUserCancelLimitExplain() {
        sLogger.log(TAG, "User ignore limit use case.");
        mView.showInput();
    }

    @Override
    protected boolean onLocalError(SDKActionErrorData errorData) {
        boolean result = false;

        // SDK Base Error process. If not handled, return false
        switch (errorData.getType()) {
            // Only the limit error is handled here. Any other type returns false so the caller
            // falls back to its default handling.
            case LimitExceeded:
                onCreateLimit();
                result = true;
                break;
        }

        return result;
    }

    @Override
    protected void onUnknownError(@Nullable SDKActionErrorData errorData) {
        super.onUnknownError(errorData);
        // The base handling runs first, then the view shows its generic error.
        mView.showUnknownError();
    }


    public void onCancelRequest() {
        sLogger.log(TAG, "On cancel request. Finish");
        mView.finish();
    }

    public void onRetryRequest() {
        sLogger.log(TAG, "On retry request.");
        sLogger.log(TAG, "Last question request text: '" + mNewQuestionText + "'");

        // Covers both null and "": with nothing to resend, the screen goes back to input instead
        // of posting.
        if (TextUtils.isEmpty(mNewQuestionText)) {
            sLogger.log(TAG, "There is no question request inside memory. Switch to start state");
            mView.showInput();
        } else {
            sLogger.log(TAG, "Retry post request");
            createQuestion(mNewQuestionText);
        }
    }

}
