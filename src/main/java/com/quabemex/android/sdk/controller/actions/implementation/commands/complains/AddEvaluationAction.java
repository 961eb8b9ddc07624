/*
 * Sends an evaluation to the server and turns the parsed reply into this action's result. The
 * constructor checks the input and keeps it as EvaluationRequestData. doAction builds an
 * AddEvaluationMethod from its evaluation, runs it through executeMethod, then reads the
 * evaluation parser to set the success flag and result data, which the getters return afterwards.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.complains;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.EvaluationRequestData;
import com.quabemex.android.sdk.controller.api.methods.v5.complains.AddEvaluationMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.complains.AddEvaluationParser;

/**
 * This action performs Evaluating the given user.
 */
public class AddEvaluationAction extends BaseApiAction {
    final private static String TAG = AddEvaluationAction.class.getSimpleName();
    /**
     * Stays false when no parser is found, so the action reports failure unless doAction gets a
     * parsed reply.
     */
    private boolean mSuccess = false;
    private EvaluationRequestData mInputData;
    /**
     * Null until doAction sets it, and stays null when there is no parser or the reply has no
     * success message.
     */
    private ActionData mOutputData;

    /**
     * Create an instance of the action
     *
     * @param handler      Message Handler for handling UI changes
     * @param mRequestCode Unique code for identifying this action
     * @param data         Instance of {@link EvaluationRequestData} holding the
     *                     evaluation coordinates and data.
     */
    public AddEvaluationAction(Handler handler, int mRequestCode, ActionData data) {
        super(handler, mRequestCode, data);
        mInputData = validateInputData(data, EvaluationRequestData.class);
    }

    @Override
    protected void doAction() {

        sLogger.log(TAG, "Add evaluation with message " + mInputData.getEvaluation().getMessage());

        AddEvaluationMethod addEvaluationMethod = new AddEvaluationMethod(mInputData.getEvaluation());
        executeMethod(addEvaluationMethod);
        // Read only after executeMethod has run. A null parser leaves both result fields as they
        // were.
        AddEvaluationParser parser = addEvaluationMethod.getEvaluationParser();

        if (parser != null) {
            mSuccess = parser.getError() == null;
            if (mSuccess){
                if (addEvaluationMethod.getResponseParser().getSuccessMessage() != null){
                    mOutputData = new ApiMessageData(addEvaluationMethod.getResponseParser().getSuccessMessage());
                }
                // The final flag comes from isAdded, so a reply with no error that is not added
                // still ends as a failure, though a success message may already be stored.
                mSuccess = parser.isAdded();
            } else
                mOutputData = createErrorData(parser);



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
