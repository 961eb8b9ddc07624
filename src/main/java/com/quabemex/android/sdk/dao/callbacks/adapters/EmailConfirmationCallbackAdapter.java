/*
 * Converts the result of an email confirmation status request into callback calls. It reports the
 * server message and whether the address is confirmed, and ignores progress.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.auth.EmailConfirmationStatusData;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;

/**
 * Deprecation warnings are suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class EmailConfirmationCallbackAdapter extends GenericCallbackAdapter<AuthenticationManager.EmailConfirmationStatusCallback> {
    @Override
    protected void onActionSuccess(int actionCode, ActionData data, AuthenticationManager.EmailConfirmationStatusCallback callback) {
        EmailConfirmationStatusData emailConfirmationStatus = validateData(data, EmailConfirmationStatusData.class);
        // When no status object is found, the same data is validated as SDKActionErrorData, and
        // that result becomes the error given to onFail.
        if(emailConfirmationStatus != null){
            callback.onSuccess(actionCode, emailConfirmationStatus.getMessage(), emailConfirmationStatus.isEmailConfirmed());
        }
        else {
            callback.onFail(actionCode, validateData(data, SDKActionErrorData.class));
        }
    }

    @Override
    protected void onActionProgress(int actionCode, int progress, AuthenticationManager.EmailConfirmationStatusCallback callback) {

    }

    @Override
    protected void onActionFail(int actionCode, SDKActionErrorData errorData, AuthenticationManager.EmailConfirmationStatusCallback callback) {
        callback.onFail(actionCode, errorData);
    }
}
