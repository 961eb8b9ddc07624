package com.quabemex.android.sdk.controller.actions.implementation.commands.complains;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.ComplainRequestData;
import com.quabemex.android.sdk.controller.api.methods.v5.complains.PostComplainMethod;

/**
 * This action performs Adding a new complaint on the given subject and subject type.
 */
public class PostComplainAction extends BaseApiAction {
    final private static String TAG = PostComplainAction.class.getSimpleName();
    private boolean mSuccess = false;
    private ComplainRequestData mInputData;
    private ActionData mOutputData;

    /**
     * Create an instance of the action
     *
     * @param mHandler      Message Handler for handling UI changes
     * @param mRequestCode Unique code for identifying this action
     * @param data         Instance of {@link ComplainRequestData} holding the
     *                     complains coordinates and data.
     */
    public PostComplainAction(Handler mHandler, int mRequestCode, ActionData data) {
        super(mHandler, mRequestCode, data);
        mInputData = validateInputData(data, ComplainRequestData.class);
    }

    @Override
    protected void doAction() {

        sLogger.log(TAG, "Post complaint on " + mInputData.getComplain().getSubjectType() + " #" + mInputData.getComplain().getSubjectId());

        PostComplainMethod postComplainMethod = new PostComplainMethod(mInputData.getComplain());
        executeMethod(postComplainMethod);

        // Success here comes from the method's isSuccessful and error data from the method itself,
        // not from a parser. A null response parser leaves failure with no data.
        if (postComplainMethod.getResponseParser()!= null) {
            if (!postComplainMethod.isSuccessful()) {
                mSuccess = false;
                mOutputData = createErrorData(postComplainMethod);
            } else {
                mSuccess = true;
                // Success without a server message leaves mOutputData null, so callers must accept
                // a null result on success.
                if(postComplainMethod.getResponseParser().getSuccessMessage() != null) {
                    mOutputData = new ApiMessageData(postComplainMethod.getResponseParser().getSuccessMessage());
                }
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
