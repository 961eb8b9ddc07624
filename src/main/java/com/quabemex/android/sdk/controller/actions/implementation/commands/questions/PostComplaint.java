/*
 * Files a complaint about a question by sending a PostComplaintCauseRequest with a PUT to the
 * complaints path. The three ids of SubjectChildRequestData take different meanings here: the
 * owner id becomes the content owner, the subject id the content id and the child id the complaint
 * cause. getInputData returns the validated input, unlike several sibling commands. A failed call
 * produces error data without a separate log entry.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectChildRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPutMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.PostComplaintCauseRequest;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class PostComplaint extends BaseApiAction {
    private static final String TAG = PostComplaint.class.getSimpleName();
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();
    private SubjectChildRequestData mInputData;
    /**
     * Left at its default false until a successful call, so an aborted run reports failure.
     */
    private boolean mSuccess;
    private ActionData mOutputData;


    public PostComplaint(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
        mInputData = validateInputData(anInput, SubjectChildRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");

        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort", true);
        } else {
            sLogger.log(TAG, "Complaint on question #" + mInputData.getSubjectId() + ", with cause #" + mInputData.getChildId());

            PostComplaintCauseRequest request = new PostComplaintCauseRequest();
            request.contentOwnerId = mInputData.getOwnerId();
            request.contentId = mInputData.getSubjectId();
            // For owner 7, question 42 and cause 3, the request carries contentOwnerId 7,
            // contentId 42, contentType question and causeId 3.
            request.contentType = "question";
            request.causeId = mInputData.getChildId();

            // The request model is sent as the body here, whereas the like commands pass null.
            ConstructedPutMethod<BaseResponseModel> method = new ConstructedPutMethod<>(new TypeToken<BaseResponseModel>() {}, request, "complaints");
            executeMethod(method);

            if (!method.isSuccessful()) {
                mOutputData = createErrorData(method);
            } else {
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
        return mInputData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
