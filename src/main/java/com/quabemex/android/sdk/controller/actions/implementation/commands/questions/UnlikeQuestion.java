/*
 * Removes a like from a question by sending a DELETE request to a path built from the question's
 * owner id and question id in SubjectRequestData. doAction builds the path, runs the method via
 * executeMethod, and then sets either the success flag or error data built from the failed method.
 * getIsSuccessful and getResultData reflect only the most recent doAction run.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedDeleteMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;

import java.util.Locale;

/**
 * Action for managing Unlike action for Questions
 *
 * <p/>
 * Input Action Data type:
 * <li><b>SubjectRequestData</b>, contain request to unlike an specific question</li>
 * <p/>
 * Output Data type: no output, only related error. <code>getIsSuccessful()</code> will return <b>true</b>
 * if no error happen
 *
 * @See SubjectRequestData
 */
public class UnlikeQuestion extends BaseApiAction {
    private static final String TAG = UnlikeQuestion.class.getSimpleName();

    private SubjectRequestData mInputData;
    private ActionData mOutputData;
    private boolean mSuccess = false;

    public UnlikeQuestion(Handler resultHandler, int requestId, ActionData inputData) {
        super(resultHandler, requestId, inputData);

        // A null result here makes doAction log and abort before building any request, leaving the
        // action unsuccessful with no error data.
        mInputData = validateInputData(inputData, SubjectRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");

        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort", true);
        } else {
            sLogger.log(TAG, "Delete like from question #" + mInputData.getSubjectId() +
                    ", created by #" + mInputData.getOwnerId());
            // Formatted with Locale.US so the ids are plain ASCII digits; owner 7 and question 12
            // yield /users/7/question/12/like.
            String path = String.format(Locale.US, "/users/%d/question/%d/like",
                    mInputData.getOwnerId(), mInputData.getSubjectId());

            ConstructedDeleteMethod<BaseResponseModel> method =
                    new ConstructedDeleteMethod<>(new TypeToken<BaseResponseModel>() {
                    },
                            null, path);
            executeMethod(method);

            if (method.isSuccessful()) {
                sLogger.log(TAG, "Response code is OK. Looks like action complete.");
                mSuccess = true;
            } else {
                sLogger.log(TAG, "Response code not OK", true);
                // Result data is set only on failure, so getResultData returns null after a
                // successful unlike.
                mOutputData = createErrorData(method);
            }
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return null;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }

}
