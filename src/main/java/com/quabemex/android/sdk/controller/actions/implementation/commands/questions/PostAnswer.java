/*
 * Posts an answer text to a question by sending a PostQuestionRequest body with a POST to a path
 * built from the question owner and question ids. The input is GenericSubjectEditData, whose data
 * is the answer text. The constructor validates it, and doAction then either aborts, records error
 * data on a failed call, or sets the success flag. The class declares its own static sLogger from
 * the SDK instance, and the log calls here resolve to that field.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.GenericSubjectEditData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPostMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.PostQuestionRequest;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.Locale;

public class PostAnswer extends BaseApiAction {
    private static final String TAG = PostAnswer.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    /**
     * The String type argument is not checked at runtime, because validation goes only by the raw
     * GenericSubjectEditData class.
     */
    private GenericSubjectEditData<String> mInputData;

    private boolean mSuccess = false;
    private ActionData mOutputData;


    public PostAnswer(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
        mInputData = validateInputData(anInput, GenericSubjectEditData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");

        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort", true);
        } else {
            PostQuestionRequest request = new PostQuestionRequest();
            // The answer text is carried in the question request model. With owner 7 and question
            // 42, it is posted to /users/7/question/42/answer.
            request.text = mInputData.getData();
            String url = String.format(Locale.US, "/users/%d/question/%d/answer", mInputData.getOwnerId(), mInputData.getSubjectId());
            ConstructedPostMethod<BaseResponseModel> method = new ConstructedPostMethod<>(new TypeToken<BaseResponseModel>() {}, request, url);

            // The full answer text is written to the log along with both ids.
            sLogger.log(TAG, "Post answer to #" + mInputData.getSubjectId() + ", from author #" + mInputData.getOwnerId() + " text: '" + request.text + "'");
            executeMethod(method);

            // Success leaves mOutputData null, so callers get no data back for the created answer.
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
