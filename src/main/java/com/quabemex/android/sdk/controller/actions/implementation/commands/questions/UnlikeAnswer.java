/*
 * Removes a like from one answer by sending a DELETE request to a path built from the owner,
 * question and answer ids in SubjectChildRequestData. doAction builds the path and runs the method
 * through executeMethod. It then records either a success flag or error data built from the
 * method. getIsSuccessful and getResultData report those values, so they are meaningful only after
 * doAction has run.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectChildRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedDeleteMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;

import java.util.Locale;

/**
 * Action for managing Unlike action for Answer issuing
 * <p/>
 * Input Action Data type:
 * <li><b>SubjectChildRequestData</b>, contain request for unlike an specific answer</li>
 * <p/>
 * Output Data type:
 * <li><b>---</b>, contains no data, only related error. <code>getIsSuccessful()</code> will return <b>true</b> if
 * no error happen </li>
 *
 * @See SubjectChildRequestData
 */
public class UnlikeAnswer extends BaseApiAction {
    private static final String TAG = UnlikeAnswer.class.getSimpleName();

    private SubjectChildRequestData mInputData;
    private ActionData mOutputData;
    /**
     * Stays false unless the DELETE request reports success, so missing input and a failed request
     * both read as unsuccessful.
     */
    private boolean mSuccess = false;

    public UnlikeAnswer(Handler resultHandler, int requestId, ActionData inputData) {
        super(resultHandler, requestId, inputData);

        // doAction treats a null value here as missing input and aborts without any network call.
        mInputData = validateInputData(inputData, SubjectChildRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");

        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort", true);
        } else {
            // Locale.US keeps the %d ids as ASCII digits whatever the device locale; owner 7,
            // question 12 and answer 3 give /users/7/question/12/answer/3/like.
            String path = String.format(Locale.US, "/users/%d/question/%d/answer/%d/like",
                    mInputData.getOwnerId(), mInputData.getSubjectId(), mInputData.getChildId());

            ConstructedDeleteMethod<BaseResponseModel> method =
                    new ConstructedDeleteMethod<>(new TypeToken<BaseResponseModel>() {
                    }, null, path);
            sLogger.log(TAG, "Unlike answer #" + mInputData.getChildId() + " from question #" +
                    mInputData.getSubjectId() + ", created by author #" + mInputData.getOwnerId());

            executeMethod(method);

            if (method.isSuccessful()) {
                sLogger.log(TAG, "Response code is OK. Looks like action complete.");
                mSuccess = true;
            } else {
                sLogger.log(TAG, "Response code not OK", true);
                // Only the failure branch sets result data, so after a successful unlike
                // getResultData returns null and mSuccess alone signals the outcome.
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
