/*
 * Loads the login form. GetFormAction drives the flow, and this subclass only supplies
 * GetAuthFormMethod as the request to run.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.GetAuthFormMethod;

public class GetAuthFormAction extends GetFormAction {

	private static final String TAG = "GetAuthFormAction";

	public GetAuthFormAction(Handler handler, int requestCode) {
		super(handler, requestCode);
	}

    public GetAuthFormAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);
    }

	/**
	 * A new method object is returned on each call, so no request state is shared between runs of
	 * the action.
	 */
	@Override
	protected BaseApiV5Method getFormMethod() {
		return new GetAuthFormMethod();
	}

}
