/*
 * Builds the presentation for an answer event by loading the acting user's profile bitmap and the
 * answer text, then returning the filled QuestionAnswerPresentation as the result. The input
 * object is updated in place and wrapped, so getInputData and getResultData share one presentation
 * instance. Success depends only on loading the answer; a missing bitmap is logged and stored as
 * null. Both lookups run nested commands on the calling thread.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionAnswerPresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectChildRequestData;
import com.quabemex.android.sdk.dao.questions.Answer;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class RepresentAnswer extends RepresentAction {
    private static final String TAG = RepresentAnswer.class.getSimpleName();
    protected static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    private QuestionAnswerPresentation mData;
    private boolean mSuccess = false;
    private ActionData mOutputData;


    public RepresentAnswer(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
        mData = validateInputData(anInput, QuestionAnswerPresentation.class);
    }

    @Override
    protected void doAction() {
        sLog.log(TAG, "Execute...");

        if (mInputData == null) {
            sLog.log(TAG, "There is no input data. Abort", true);
        } else {
            // The bitmap is fetched before the answer, so a failed answer load still costs one
            // profile request.
            Bitmap bmp = getAuthorProfile(mData.actionAuthorId);
            if (bmp == null) {
                sLog.log(TAG, "Profile Bitmap is null. There is error or no profile photo at all");
            } else {
                sLog.log(TAG, "Profile Bitmap available.");
            }

            Answer answer = loadAnswer(mData.questionAuthorId, mData.questionId, mData.answerId);
            sLog.log(TAG, "Answer model: " + answer);

            // When the answer cannot be loaded, mSuccess stays false and neither result nor error
            // data is set.
            if (answer != null) {
                mData.answerText = answer.getText();
                mData.actionAuthorBmp = bmp;

                mOutputData = new GenericActionData<>(mData);
                mSuccess = true;
            }
        }
    }

    /**
     * Runs GetAnswer synchronously with a null handler and caller code -1, addressing the answer
     * by question author, question and answer ids. Returns null when the command fails or its
     * result is not GenericActionData. The cast to an Answer payload is unchecked.
     */
    private Answer loadAnswer(int aQuestionAuthorId, int aQuestionId, int anAnswerId) {
        Answer result = null;
        SubjectChildRequestData data = new SubjectChildRequestData(aQuestionAuthorId, aQuestionId, anAnswerId);
        GetAnswer cmd = new GetAnswer(null, -1, data);
        cmd.run();
        if (cmd.getIsSuccessful() && GenericActionData.class.isInstance(cmd.getResultData())) {
            GenericActionData<Answer> answerData = (GenericActionData)cmd.getResultData();
            result = answerData.getData();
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
