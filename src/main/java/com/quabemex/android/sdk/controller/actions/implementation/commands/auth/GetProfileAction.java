/*
 * Loads one user's profile by id. The constructor checks that the input is ObjectIdData, and
 * doAction passes that id to GetProfileMethod. It returns ProfileData on success, or error data
 * when the parser holds no profile.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ProfileData;
import com.quabemex.android.sdk.controller.api.methods.v5.users.GetProfileMethod;

/**
 * Load profile action
 */
public class GetProfileAction extends BaseApiAction {
	private static final String TAG = "GetProfileAction";
	/**
	 * Defaults to false, which is also the result when the method produces no profile parser.
	 */
	private boolean mSuccess;

	private ActionData mOutputData;
	private ObjectIdData mInputData;

	public GetProfileAction(Handler handler, int requestCode, ActionData inputData) {
		super(handler, requestCode, inputData);
		// The input is checked against ObjectIdData here. doAction and getInputData both rely on
		// the value kept in this field.
		mInputData = validateInputData(inputData, ObjectIdData.class);
	}

	@Override
	protected void doAction() {
		sLogger.log(TAG, "Load profile #" + mInputData.getId());
		GetProfileMethod method = new GetProfileMethod(mInputData.getId());

		executeMethod(method);

		if(method.getProfileParser() != null) {
			if(method.getProfileParser().getProfile() != null) {
				mSuccess = true;
				mOutputData = new ProfileData(method.getProfileParser().getProfile());
			} else {
				mSuccess = false;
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
		return mInputData;
	}

	@Override
	public ActionData getResultData() {
		return mOutputData;
	}
}
