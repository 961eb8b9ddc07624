/*
 * Sends a like for one answer as a PUT with a null request model. The answer is addressed by the
 * question owner, question and answer ids taken from SubjectChildRequestData. The constructor
 * validates the input once. doAction then either aborts on missing input or runs the request and
 * records success, or error data, for the getters. A successful like produces no result data, so
 * getResultData stays null, and getInputData returns null rather than the validated input.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectChildRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPutMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;

import java.util.Locale;

public class LikeAnswer extends BaseApiAction {
    private static final String TAG = LikeAnswer.class.getSimpleName();

    private SubjectChildRequestData mInputData;
    private boolean mSuccess = false;
    private ActionData mOutputData;


    public LikeAnswer(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
        // A null here makes doAction abort with only a log entry, leaving mSuccess false and no
        // error data.
        mInputData = validateInputData(anInput, SubjectChildRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");

        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort", true);
        } else {
            // Locale.US keeps the ids in ASCII digits whatever the device locale. For owner 7,
            // question 42 and answer 3, the path is /users/7/question/42/answer/3/like.
            String url = String.format(Locale.US, "/users/%d/question/%d/answer/%d/like", mInputData.getOwnerId(), mInputData.getSubjectId(), mInputData.getChildId());
            ConstructedPutMethod<BaseResponseModel> method = new ConstructedPutMethod<>(new TypeToken<BaseResponseModel>() {}, null, url);

            sLogger.log(TAG, "Like answer #" + mInputData.getChildId() + " from question #" + mInputData.getSubjectId() + ", created by author #" + mInputData.getOwnerId());
            executeMethod(method);

            // Only the call's success flag is checked; the BaseResponseModel body is not
            // inspected.
            if (method.isSuccessful()) {
                sLogger.log(TAG, "Response code is OK. Looks like action complete.");
                mSuccess = true;
            } else {
                sLogger.log(TAG, "Response code not OK", true);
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
