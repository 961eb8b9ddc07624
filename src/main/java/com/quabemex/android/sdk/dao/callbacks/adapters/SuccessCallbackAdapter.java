/*
 * Reports action outcomes to a SuccessCallback: on success it passes the ApiMessageData message,
 * and on failure it passes the error; progress is ignored.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public  class SuccessCallbackAdapter extends GenericCallbackAdapter<BaseCallbacks.SuccessCallback>{

	@Override
	protected void onActionSuccess(int actionId, ActionData data, BaseCallbacks.SuccessCallback quickMessageCallback) {
		// Success never turns into a failure here. Data that is not ApiMessageData, null included,
		// still calls onSuccess, just with a null message.
		ApiMessageData apiData = validateData(data, ApiMessageData.class);
		if(apiData!=null) {
			quickMessageCallback.onSuccess(actionId, apiData.getmMessage());
		} else {
			quickMessageCallback.onSuccess(actionId, null);
		}
	}

	@Override
	protected void onActionProgress(int actionId, int percent, BaseCallbacks.SuccessCallback quickMessageCallback) {
		// Nothing to do
	}

	@Override
	protected void onActionFail(int actionId, SDKActionErrorData error, BaseCallbacks.SuccessCallback quickMessageCallback) {
		// The error is forwarded exactly as received, null included.
		quickMessageCallback.onFail(actionId, error);
	}

}
