/*
 * Asks the server whether the user's e-mail is confirmed and returns the status message and the
 * flag as EmailConfirmationStatusData. Success depends only on the status parser carrying no
 * error, not on the method's own success flag.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.auth.EmailConfirmationStatusData;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.GetEmailConfirmationMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.EmailConfirmationStatusParser;

/**
 * Action which loads user's E-Mail confirmation status
 */
public class GetEmailConfirmationAction extends BaseApiAction {

	private boolean mSuccess = false;
	private ActionData mOutputData;
	
	public GetEmailConfirmationAction(Handler handler, int requestCode) {
		super(handler, requestCode);
	}

	@Override
	protected void doAction() {
		GetEmailConfirmationMethod method = new GetEmailConfirmationMethod();
		executeMethod(method);
		
		EmailConfirmationStatusParser parser = method.getStatusParser();
		// When no parser was produced, both fields keep their defaults: mSuccess is false and
		// mOutputData is null, so callers get no error data in that case.
		if(parser != null) {
			mSuccess = parser.getError() == null;
            if( mSuccess ) {
                // The message and the confirmation flag come from the same parser that reported no
                // error.
                mOutputData = new EmailConfirmationStatusData(parser.getMessage(), parser.isEmailConfirmed());
            } else {
                mOutputData = createErrorData( method );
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
