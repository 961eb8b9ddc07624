/*
 * Fetches the causes available for a complaint about a question by POSTing the question id, its
 * owner id and a fixed content type to complaints/causes. A response that says the action is not
 * allowed becomes a forbidden error. A failed call or a missing cause list becomes error data
 * built from the method. Otherwise each cause is tagged with the question and owner ids, and the
 * list is returned as the result.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.SubjectRequestData;
import com.quabemex.android.sdk.controller.api.methods.v6.ComplaintCausesResponse;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPostMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.GetComplaintCausesRequest;

public class GetComplaintCauses extends BaseApiAction {

    private static final String TAG = GetComplaintCauses.class.getSimpleName();

    private boolean mSuccess = false;

    private ActionData mOutputData;
    private SubjectRequestData mInputData;

    public GetComplaintCauses(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
        this.mInputData = validateInputData(mInputData, SubjectRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");
        if (mInputData == null) {
            sLogger.log(TAG, "There is no input data. Abort", true);
        } else {

            sLogger.log(TAG, "Get complaint causes for question #" + mInputData.getSubjectId() + ", created by #" + mInputData.getOwnerId());
            GetComplaintCausesRequest request = new GetComplaintCausesRequest();
            request.contentId = mInputData.getSubjectId();
            request.contentOwnerId = mInputData.getOwnerId();
            // contentType is fixed, so this action only asks for causes about questions.
            request.contentType = "question";

            ConstructedPostMethod<ComplaintCausesResponse> method = new ConstructedPostMethod<>(
                    new TypeToken<ComplaintCausesResponse>() {
                    },
                    request,
                    "complaints/causes"
            );
            executeMethod(method);

            // This check runs first and needs only a response body. A response with isAllowed
            // false therefore gives ActionForbidden even when the success flag or the cause list
            // would otherwise count as a failure.
            if (method.getResponse() != null && !method.getResponse().isAllowed()) {
                sLogger.log(TAG, "Looks like complaint action not allowed for this user", true);
                mOutputData = new BaseActionErrorData(SDKActionErrorData.SDKErrorType.ActionForbidden);
            } else if (!method.isSuccessful() || method.getResponse() == null || method.getResponse().getCauses() == null) {
                sLogger.log(TAG, "Looks like method execution failed", true);
                mOutputData = createErrorData(method);
            } else {
                sLogger.log(TAG, "Complaints loaded. There is " + method.getResponse().getCauses().size() + " causes");
                // Each cause is stamped with the subject id and the owner id, so the result
                // carries which question and owner it belongs to.
                for (ComplaintCausesResponse.GsonComplaint c : method.getResponse().getCauses()) {
                    c.setParentId(mInputData.getSubjectId());
                    c.setPatentOwnerId(mInputData.getOwnerId());
                }
                // Only this branch sets the flag; both error branches leave it false.
                mSuccess = true;
                mOutputData = new GenericActionData<>(method.getResponse().getCauses());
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
