package com.quabemex.android.sdk.controller.actions.implementation.commands.complains;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.ComplaintsData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.ComplaintsRequestData;
import com.quabemex.android.sdk.controller.api.methods.v5.GetComplaintsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.complains.ComplaintsParser;

/**
 * This action performs Get list of complaints for a certain subject type including a profile unique id and subject id
 */
public class GetComplaintsAction extends BaseApiAction {
    final private static String TAG = GetComplaintsAction.class.getSimpleName();
    private boolean mSuccess = false;
    private ComplaintsRequestData mInputData;
    private ActionData mOutputData;

    /**
     * Create an instance of the action
     *
     * @param mHandler      Message Handler for handling UI changes
     * @param mRequestCode Unique code for identifying this action
     * @param data         Instance of {@link ComplaintsRequestData} holding the
     *                     complains coordinates and data.
     */
    public GetComplaintsAction(Handler mHandler, int mRequestCode, ActionData data) {
        super(mHandler, mRequestCode, data);
        mInputData = validateInputData(data, ComplaintsRequestData.class);
    }

    @Override
    protected void doAction() {

        // The log names subject type, id and owner. The constructor below takes owner profile id,
        // subject id and subject type, in that order.
        sLogger.log(TAG, "Get complain reasons for " + mInputData.getSubjectType() +
                " #" + mInputData.getSubjectId() + " from user #" + mInputData.getSubjectOwnerProfileId());

        GetComplaintsMethod getComplainReasonsMethod = new GetComplaintsMethod(
                mInputData.getSubjectOwnerProfileId(), mInputData.getSubjectId(), mInputData.getSubjectType());

        executeMethod(getComplainReasonsMethod);
        ComplaintsParser parser = getComplainReasonsMethod.getComplainParser();

        // With no parser the action fails and mOutputData stays null, so there is no error data
        // for the caller.
        if (parser == null) {
            mSuccess = false;
            return;
        }
        // Server errors become error data built from the parser; mOutputData holds that error, not
        // a ComplaintsData.
        if (parser.getError() != null) {
            mSuccess = false;
            mOutputData = createErrorData(parser);
        } else {
            mSuccess = true;
            // When complaining is unavailable the result is built from the flag alone and carries
            // no reasons list.
            if (parser.isComplainUnavailable())
                mOutputData = new ComplaintsData(true);
            else
                mOutputData = new ComplaintsData(parser.getReasons());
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
