/*
 * Hands the profile from ProfileData to a ProfileCallback on success and forwards the error on
 * failure; progress is ignored.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ProfileData;
import com.quabemex.android.sdk.dao.profile.ProfileManager;

public class ProfileCallbackAdapter extends GenericCallbackAdapter<ProfileManager.ProfileCallback> {

	@Override
	protected void onActionSuccess(int actionId, ActionData data, ProfileManager.ProfileCallback callback) {
		// validateData yields the data typed as ProfileData, or null, and null takes the failure
		// branch.
		final ProfileData _data = validateData(data, ProfileData.class);
		if(_data!=null){
			callback.onSuccess(actionId, _data.getProfile());
		}else{
			// The same check runs against SDKActionErrorData, and onFail is called directly here
			// rather than through onActionFail.
			callback.onFail(actionId, validateData(data, SDKActionErrorData.class));
		}
	}

	@Override
	protected void onActionProgress(int actionId, int percent, ProfileManager.ProfileCallback callback) {
		// Do nothing
	}

	@Override
	protected void onActionFail(int actionId, SDKActionErrorData error, ProfileManager.ProfileCallback callback) {
		callback.onFail(actionId, error);
	}

}
