/*
 * Passes the settings list from SettingsListData to a SettingsListCallback on success and forwards
 * the error on failure; progress is ignored.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings.SettingsListData;
import com.quabemex.android.sdk.dao.profile.ProfileManager;

public class SettingsListCallbackAdapter extends GenericCallbackAdapter<ProfileManager.SettingsListCallback>{

	@Override
	protected void onActionSuccess(int actionId, ActionData data, ProfileManager.SettingsListCallback cb) {
		// A null from validateData means the data is not SettingsListData. The callback then gets
		// onFail directly, not through onActionFail, with the data as SDKActionErrorData or null.
		final SettingsListData _data = validateData(data, SettingsListData.class);
		if(_data!=null)
			cb.onSuccess(actionId, _data.getSettingsList());
		else
			cb.onFail(actionId, validateData(data, SDKActionErrorData.class) );
	}


	@Override
	protected void onActionProgress(int actionId, int percent, ProfileManager.SettingsListCallback cb) {
		// Nothing to do
	}

	@Override
	protected void onActionFail(int actionId, SDKActionErrorData error, ProfileManager.SettingsListCallback cb) {
		cb.onFail(actionId, error);
	}

}
