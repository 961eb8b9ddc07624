/*
 * Likes a question by issuing a PUT to a path built from the question owner id and question id in
 * SubjectRequestData. When the input is missing, doAction aborts with only a log entry, so success
 * stays false and there is no result. Otherwise a failed call stores error data and a successful
 * one only sets the success flag. getInputData returns null rather than the validated input.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPutMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;

import java.util.Locale;

public class LikeQuestion extends BaseApiAction {
    private static final String TAG = LikeQuestion.class.getSimpleName();

    private SubjectRequestData mInputData;
    private boolean mSuccess = false;
    private ActionData mOutputData;


    public LikeQuestion(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
        mInputData = validateInputData(anInput, SubjectRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");

        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort.", true);
        } else {
            // With owner 7 and question 42 the path becomes /users/7/question/42/like. Locale.US
            // keeps the digits ASCII whatever the device locale.
            String url = String.format(Locale.US, "/users/%d/question/%d/like", mInputData.getOwnerId(), mInputData.getSubjectId());
            // The request model argument is null, so the path alone carries the ids.
            ConstructedPutMethod<BaseResponseModel> method = new ConstructedPutMethod<>(new TypeToken<BaseResponseModel>() {}, null, url);

            sLogger.log(TAG, "Like question #" + mInputData.getSubjectId() + ", from author #" + mInputData.getOwnerId());
            executeMethod(method);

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
