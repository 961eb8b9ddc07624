/*
 * Loads the signed-in user's profile through GetMyProfileMethod and exposes it as ProfileData.
 * doAction pauses via sleepRandom, runs the method, then stores either the profile or error data
 * built from the method. getIsSuccessful reports true only when the method succeeded and returned
 * a response.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ProfileData;
import com.quabemex.android.sdk.controller.api.methods.v6.profile.GetMyProfileMethod;

/**
 * Get authorized user profile
 */
public class GetAuhtorizedProfileAction extends BaseApiAction {
    private static final String TAG = "GetAuhtorizedProfileAction";
	private boolean mSuccess = false;

	private ActionData mOutputData;

	public GetAuhtorizedProfileAction(Handler handler, int requestCode ) {
		super(handler, requestCode);
	}

	@Override
	protected void doAction() {

		GetMyProfileMethod method = new GetMyProfileMethod();
		sleepRandom();
		executeMethod(method);

		// Both checks are needed, because a successful call with a null response still falls
		// through to error data.
		if (method.isSuccessful() && method.getResponse() != null) {
			mSuccess = true;
			mOutputData = new ProfileData(method.getResponse());
		} else {
			mOutputData = createErrorData(method);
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
