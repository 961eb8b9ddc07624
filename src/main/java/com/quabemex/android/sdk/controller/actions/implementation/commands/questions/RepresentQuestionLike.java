/*
 * Builds the presentation for a like on a question by loading the liker's profile bitmap and the
 * question text, filling them into the incoming QuestionLikePresentation and returning it wrapped
 * as the result. The input object is changed in place, so getInputData and getResultData expose
 * the same presentation. Only the question lookup decides success; a missing bitmap is logged and
 * kept as null. Both lookups run nested commands synchronously on the calling thread, so doAction
 * blocks until both finish.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionAnswerPresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionLikePresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectRequestData;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class RepresentQuestionLike extends RepresentAction {
    private static final String TAG = RepresentQuestionLike.class.getSimpleName();
    protected static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    private QuestionLikePresentation mData;
    private boolean mSuccess = false;
    private ActionData mOutputData;


    public RepresentQuestionLike(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
        mData = validateInputData(anInput, QuestionLikePresentation.class);
    }

    @Override
    protected void doAction() {
        sLog.log(TAG, "Execute...");

        if (mData == null) {
            sLog.log(TAG, "There is no input data. Abort", true);
        } else {
            sLog.log(TAG, "Represent like of question #" + mData.questionId + " of user #" + mData.questionAuthorId + ", liked by #" + mData.actionAuthorId);

            // The picture shown belongs to actionAuthorId, the user who liked. The question is
            // addressed separately by questionAuthorId and questionId.
            Bitmap bmp = getAuthorProfile(mData.actionAuthorId);
            if (bmp == null) {
                sLog.log(TAG, "Profile Bitmap is null. There is error or no profile photo at all");
            } else {
                sLog.log(TAG, "Profile Bitmap available.");
            }

            Question question = getQuestion(mData.questionAuthorId, mData.questionId);
            sLog.log(TAG, "Question model: " + question);

            // If the question cannot be loaded, the command ends with mSuccess false and no output
            // or error data, even though the bitmap was already fetched.
            if (question != null) {
                sLog.log(TAG, "Complete with success");

                mData.questionText = question.getText();
                mData.actionAuthorBmp = bmp;

                mOutputData = new GenericActionData<>(mData);
                mSuccess = true;
            }
        }
    }

    /**
     * Protected, so subclasses may call or override it. Runs GetQuestion with a null handler and
     * caller code -1 through run(), so it completes before its result is read. Returns null unless
     * the command succeeded and produced GenericActionData, whose content is cast to Question
     * unchecked.
     */
    protected Question getQuestion(int aQuestionAuthorId, int aQuestionId) {
        Question result = null;
        SubjectRequestData data = new SubjectRequestData(aQuestionAuthorId, aQuestionId);
        GetQuestion cmd = new GetQuestion(null, -1, data);
        cmd.run();
        if (cmd.getIsSuccessful() && GenericActionData.class.isInstance(cmd.getResultData())) {
            GenericActionData<Question> questionData = (GenericActionData)cmd.getResultData();
            result = questionData.getData();
        }
        return result;
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return mData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
