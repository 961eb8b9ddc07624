package com.quabemex.questions.controller.event.advice;

import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;

public class AdviceProvider {

    private static final Logger sLogger = Logger.getInstance();
    private static final String TAG = AdviceProvider.class.getSimpleName();

    public enum UseCase {
        QuestionLike,
        AnswerPostRequest,
        AnswerPostComplete,
        AnswerLike,
        ProfileView,
        PhotoRequired,
        PhotoProfits,
        QuestionsCreateLimit
    }


    // SINGLETON ===================================================================================
    private static final AdviceProvider sInstance = new AdviceProvider();

    public static AdviceProvider getInstance() {
        return sInstance;
    }

    // ADVICE LOGIC ================================================================================

    /**
     * @param useCase action
     * @return TRUE if Advice is prior condition for future action
     */
    public boolean isAdviceRequired(UseCase useCase) {
        // PhotoRequired and ProfileView always return true; every other use case returns true
        // until it is passed once.
        sLogger.log(TAG, "On interaction '" + useCase + "'");
        boolean showAdvice = true;
        switch (useCase) {
            case PhotoRequired:
            case ProfileView: // every time on view
                break;
            default:
                if(AdviceModel.getInstance().isAdvicePassed(useCase)) { // once
                    showAdvice = false;
                }
        }
        return showAdvice;
    }


    /**
     * Delegate
     */
    public Advice buildAdvice(AdviceProvider.UseCase useCase, boolean isMaleContext, BaseActivity ctx) {
        sLogger.log(TAG, "Build tip for useCase '" + useCase + "'");
        // Returns null when the use case has no dialog branch.
        return Advice.Builder.build(useCase, isMaleContext, ctx);
    }

    /**
     * Call when tip for future action passed
     *
     * @param useCase of the action
     */
    public void onAdvicePassed(UseCase useCase) {
        sLogger.log(TAG, "On useCase '" + useCase + "' passed");

        // Recorded and saved right away, so the state survives even if the app stops before
        // another save.
        AdviceModel.getInstance().onAdvicePassed(useCase);
        AdviceModel.getInstance().save();
    }

    /**
     * Call when advise state need to be cancelled
     *
     * @param useCase of the action
     */
    public void cancelAdvicePassState(UseCase useCase) {
        sLogger.log(TAG, "Cancel useCase '" + useCase + "' pass state");

        // Sets false instead of removing the key; isAdvicePassed treats both the same.
        AdviceModel.getInstance().setAdviceState(useCase, false);
        AdviceModel.getInstance().save();
    }

    public void reset() {
        // Saving after the reset writes the all-false state.
        AdviceModel.getInstance().reset();
        AdviceModel.getInstance().save();
    }
}
