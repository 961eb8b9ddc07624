/*
 * Loads the list of OAuth vendors the server offers for sign-in and returns it as VendorsListData.
 * Whether the vendor list is present is the only success test; a parser without vendors is treated
 * as an error response.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.VendorsListData;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.GetOauthVendorsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.OauthVendorsParser;

/**
 * Action which loads oauth vendors.
 */
public class GetOauthVendorsAction extends BaseApiAction {
	private static final String TAG = GetOauthVendorsAction.class.getSimpleName();

	private ActionData mOutputData;
	private boolean mSuccess = false;

	public GetOauthVendorsAction(Handler handler, int requestCode) {
		super(handler, requestCode);
	}

	@Override
	protected void doAction() {
		GetOauthVendorsMethod method = new GetOauthVendorsMethod();
		executeMethod(method);

		// If the method yields no parser at all, neither branch runs, leaving mSuccess false and
		// mOutputData null.
		if(method.getVendorsParser() != null) {
			OauthVendorsParser parser = method.getVendorsParser();

			if(parser.getVendors() != null) {
				// The vendors are passed straight into VendorsListData, with no filtering here.
				mOutputData = new VendorsListData(parser.getVendors());
				mSuccess = true;
			} else {
				// There is some error message
				mOutputData = createErrorData(method);
				mSuccess  = false;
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
