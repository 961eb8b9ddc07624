/*
 * Turns an action result into a ProfileBitmapCallback call with the profile id and bitmap taken
 * from ProfileBitmapData; any other data becomes a failure, and progress is ignored.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.ProfileBitmapData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public class ProfileBitmapAdapter extends GenericCallbackAdapter<BaseCallbacks.ProfileBitmapCallback> {

	@Override
	protected void onActionSuccess(int actionId, ActionData data, BaseCallbacks.ProfileBitmapCallback callback) {
		if(ProfileBitmapData.class.isInstance(data)){
			ProfileBitmapData _data = (ProfileBitmapData)data;
			callback.onSuccess(actionId, _data.getProfileId(), _data.getBitmap() );
		}else
			onActionFail(actionId, SDKActionErrorData.class.isInstance(data)?(SDKActionErrorData)data:null, callback);
	}

	@Override
	protected void onActionProgress(int actionId, int progress, BaseCallbacks.ProfileBitmapCallback callback) {
		//Nothing to do
	}

	@Override
	protected void onActionFail(int actionId, SDKActionErrorData error, BaseCallbacks.ProfileBitmapCallback callback) {
		callback.onFail(actionId, error);
	}

	

}
