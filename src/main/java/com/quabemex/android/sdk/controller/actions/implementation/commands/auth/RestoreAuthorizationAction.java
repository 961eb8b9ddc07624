/*
 * Tries to re-authorize the current user with the secret saved in the authentication model,
 * without user input. doAction calls restoredBySecret, which sends a login-by-secret request
 * through executeMethod, reads its parser afterwards and stores the outcome in mSuccess. When the
 * server rejects the secret as invalid, the secret is cleared and the model saved, so a later
 * attempt stops at the empty-secret check. The action exposes no input or result data, only the
 * success flag.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;
import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.LoginWithPasswordMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.LoginWithSecretMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.model.AuthenticationModel;

public class RestoreAuthorizationAction extends BaseApiAction {

    private static final String TAG = "RestoreAuthorizationAction";
    /**
     * Written only by doAction, so it reads false until the action has run.
     */
    private boolean mSuccess = false;

    public RestoreAuthorizationAction() {
        super(null, -1);
    }

    public RestoreAuthorizationAction(Handler mHandler, int mRequestCode) {
        super(mHandler, mRequestCode);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "run...");

        if (restoredBySecret()) {
            sLogger.log(TAG, "Authorization was restored by secret");
            mSuccess = true;
        } else {
            sLogger.log(TAG, "Authorization can not be restored.");
            mSuccess = false;
        }
    }

    /**
     * Returns true only when a non-empty secret exists and the reply says the user is authorized.
     * An empty secret, a missing parser or any other reply returns false. Among these failures,
     * only the InvalidAuthSecretKey error type erases the stored secret; other errors keep it for
     * the next attempt.
     */
    private boolean restoredBySecret() {
        sLogger.log(TAG, "Restore by secret...");

        AuthenticationModel authenticationModel =
                QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel();
        String secretKey = authenticationModel.getSecret();

        if (TextUtils.isEmpty(secretKey)) {
            sLogger.log(TAG, "Secret unavailable. Fail");
            return false;
        }

        sLogger.log(TAG, "Secret available");

        LoginWithSecretMethod methodWithSecret = new LoginWithSecretMethod(secretKey);
        executeMethod(methodWithSecret, false);

        // The parser is read after executeMethod returns; a null parser counts as failure and
        // leaves the stored secret alone.
        ApiV5ResponseParser responseParser = methodWithSecret.getResponseParser();
        if (responseParser == null) {
            sLogger.log(TAG, "Parser unavailable. Fail");
            return false;
        }

        if (responseParser.isUserAuthorized()) {
            sLogger.log(TAG, "Response sad that user authorized now. Success");
            return true;
        } else {
            SDKActionErrorData errorData = createErrorData(responseParser);
            // The null check keeps a reply with no mapped error away from getType.
            if (errorData != null && errorData.getType().equals(SDKActionErrorData.SDKErrorType.InvalidAuthSecretKey)) {
                sLogger.log(TAG, "Response sad that secret invalid. Fail");
                sLogger.log(TAG, "Clear secret");

                authenticationModel.clearSecret();
                // Saving right after clearing persists the removal, so the next restore stops at
                // the empty-secret check instead of resending the rejected key.
                authenticationModel.save();
            }
        }
        return false;
    }

    private boolean restoreByCachedLogin() {
        sLogger.log(TAG, "Restore by auth data...");

        AuthenticationModel authenticationModel =
                QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel();
        String login = authenticationModel.getLogin();
        String pass = authenticationModel.getPassword();

        sLogger.log(TAG, "Login: " + login);

        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(pass)) {
            sLogger.log(TAG, "Login and password unavailable. Fail");
            return false;
        }

        LoginWithPasswordMethod methodWithPass = new LoginWithPasswordMethod(login, pass);
        executeMethod(methodWithPass, false);

        ApiV5ResponseParser responseParser = methodWithPass.getResponseParser();
        if (responseParser == null) {
            sLogger.log(TAG, "Parser unavailable. Fail");
            return false;
        }

        if (responseParser.isUserAuthorized()) {
            sLogger.log(TAG, "Response sad that user authorized now. Success");
            return true;
        } else if (responseParser.isConnectionError()) {
            sLogger.log(TAG, "There was connection error. Fail.");
            return false;
        } else {
            sLogger.log(TAG, "Clear login and password cache");
            authenticationModel.clearLoginAndPassword();
            authenticationModel.save();
        }
        return false;
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    /**
     * Both data getters return null, so callers learn only the success flag.
     */
    @Override
    public ActionData getInputData() {
        return null;
    }

    @Override
    public ActionData getResultData() {
        return null;
    }
}
