/*
 * Fetches the current user's mini profile through GetMiniProfileMethod and passes it to
 * QuabemexNetworkManager.updateProfileData. Success means a profile came back. A parser without a
 * profile produces error data from the method.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.users.GetMiniProfileMethod;
import com.quabemex.android.sdk.controller.api.utils.QuabemexNetworkManager;

public class UpdateUserProfileAction extends BaseApiAction {
    private static final String TAG = UpdateUserProfileAction.class.getSimpleName();

    /**
     * Defaults to false, so a run that gets no profile parser reports failure with null output.
     */
    private boolean mSuccess;
    private ActionData mOutputData;

    public UpdateUserProfileAction(Handler mHandler, int mRequestCode) {
        super(mHandler, mRequestCode);
    }

    @Override
    protected void doAction() {
        GetMiniProfileMethod profileMethod = new GetMiniProfileMethod();
        executeMethod(profileMethod);

        if (profileMethod.getProfileParser() != null) {
            if (profileMethod.getProfileParser().getProfile() != null) {
                // On success mOutputData stays null; the updated profile reaches callers through
                // the network manager, not through the action result.
                QuabemexNetworkManager.getInstance().updateProfileData(profileMethod.getProfileParser().getProfile());
                mSuccess = true;
            } else {
                mSuccess = false;
                mOutputData = createErrorData(profileMethod);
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
