/*
 * Logs the user out on the server, sending the current GCM token. On success it clears local
 * sign-in state: the token is marked as no longer associated and saved, then the Facebook and VK
 * sessions are closed. When the server reports failure, error data is built from the method
 * instead.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.facebook.login.LoginManager;
import com.vk.sdk.VKSdk;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.LogoutMethod;
import com.quabemex.android.sdk.model.GcmModel;

/**
 * Action for logout.
 */
public class LogoutAction extends BaseApiAction {
	private static final String TAG = "LogoutAction";

	private boolean mSuccess;

	private ActionData mOutputData;
	
	public LogoutAction(Handler handler, int requestCode) {
		super(handler, requestCode);
	}

	@Override
	protected void doAction() {

		LogoutMethod method = new LogoutMethod(GcmModel.getInstance().getToken());
		executeMethod(method, false);

		// With no response parser nothing is set, so mSuccess stays false and mOutputData stays
		// null.
		if(method.getResponseParser() != null) {
			
			if(! method.isSuccessful()) {
				mOutputData = createErrorData(method);
				
			} else {
				// Success
				mSuccess = true;
				
				// A success without a message leaves mOutputData null even though the action
				// succeeded.
				if(method.getResponseParser().getSuccessMessage() != null) {
					mOutputData = new ApiMessageData(method.getResponseParser().getSuccessMessage());
				}

                // reset GCM auth status
                GcmModel.getInstance().setTokenIsAssociated(false);
                // save comes after the flag change, so the unassociated state is persisted.
                GcmModel.getInstance().save();

                // Logout facebook
                LoginManager.getInstance().logOut();

                // log out vkontakte
                if(VKSdk.instance() != null) {
                    // The VK logout runs only when VKSdk.instance() is non-null.
                    VKSdk.logout();
                }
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
