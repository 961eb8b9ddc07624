/*
 * Loads a single question with a GET request on a path built from the owner and subject ids and
 * returns the parsed question as the result. A failed call or a missing body becomes error data
 * built from the method. mSuccess is set only on the success branch.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import java.util.Locale;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedGetMethod;
import com.quabemex.android.sdk.dao.questions.GsonQuestion;

public class GetQuestion extends BaseApiAction {

    private static final String TAG = GetQuestion.class.getSimpleName();

    private boolean mSuccess = false;

    private ActionData mOutputData;
    private SubjectRequestData mInputData;

    public GetQuestion(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
        this.mInputData = validateInputData(mInputData, SubjectRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");
        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data available. Abort");
        } else {

            // Locale.US keeps the digits ASCII. Owner 5 and subject 12 give /users/5/question/12/.
            final String targetUrl = String.format(Locale.US, "/users/%d/question/%d/",
                    mInputData.getOwnerId(),
                    mInputData.getSubjectId());

            ConstructedGetMethod<GsonQuestion> method = new ConstructedGetMethod<>(
                    new TypeToken<GsonQuestion>() {
                    },
                    null,
                    targetUrl
            );

            sLogger.log(TAG, "Load question model #" + mInputData.getSubjectId() + ", created by #" + mInputData.getOwnerId());
            executeMethod(method);
            // Both the success flag and a parsed body are required before the question counts as
            // loaded.
            if (!method.isSuccessful() || method.getResponse() == null) {
                sLogger.log(TAG, "Question unavailable. Fail", true);
                mOutputData = createErrorData(method);
            } else {
                sLogger.log(TAG, "Response valid. There is a question inside:");
                // Logs the whole question through its string form.
                sLogger.log(TAG, method.getResponse() + "");
                mOutputData = new GenericActionData<>(method.getResponse());
                mSuccess = true;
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
