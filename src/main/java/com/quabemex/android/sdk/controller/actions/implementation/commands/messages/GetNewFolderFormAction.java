/*
 * Requests the form for creating a new message folder: the GetFormAction base runs whatever
 * getFormMethod returns, here a GetFormMethod for the "folders/new" path.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.complains.GetFormMethod;

public class GetNewFolderFormAction extends GetFormAction {

	public GetNewFolderFormAction(Handler mHandler, int mRequestCode) {
		super(mHandler, mRequestCode);
	}

	@Override
	protected BaseApiV5Method getFormMethod() {
		return new GetFormMethod("folders/new");
	}

}
