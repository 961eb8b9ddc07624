/*
 * Adapts an action result to a PostFormCallback: on success it passes on the message of
 * ApiMessageData, and on failure it forwards the error as given; progress is ignored.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public class PostFormCallbacksAdapter extends GenericCallbackAdapter<BaseCallbacks.PostFormCallback>{
	
	@Override
	protected void onActionSuccess(int actionId, ActionData data, BaseCallbacks.PostFormCallback callback) {
		// Success data that is not ApiMessageData, null included, still reports success, just with
		// a null message.
		callback.onSuccess(actionId, ApiMessageData.class.isInstance(data)?((ApiMessageData)data).getmMessage():null);
	}

	@Override
	protected void onActionProgress(int actionId, int percent, BaseCallbacks.PostFormCallback callback) {
		// Do nothing
	}

	@Override
	protected void onActionFail(int actionId, SDKActionErrorData error, BaseCallbacks.PostFormCallback callback) {
		callback.onFail(actionId, error);
	}

}
