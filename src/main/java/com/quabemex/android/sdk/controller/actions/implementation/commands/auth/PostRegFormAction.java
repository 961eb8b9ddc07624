/*
 * Posts a registration form through PostRegFormMethod. When the server reports the user as
 * authorized, it copies the login and password fields of mForm into the current user's
 * authentication model and saves the auth settings. doAction first logs out a user who is already
 * authorized and then runs the usual form post from PostFormAction, whose parsed reply reaches
 * onResponseParser. Results are read back through getIsSuccessful and getResultData.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.LogoutMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.PostRegFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.storage.SettingsManager;
import com.quabemex.android.sdk.model.AuthenticationModel;

public class PostRegFormAction extends PostFormAction {

    protected static final String TAG = "PostRegFormAction";

    public PostRegFormAction(Handler mHandler, int mRequestCode) {
        super(mHandler, mRequestCode);
    }

    public PostRegFormAction(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
    }

    @Override
    protected PostFormMethod getFormMethod() {
        return new PostRegFormMethod(mForm);
    }

    /**
     * Logout runs before super.doAction, so the registration request goes out after the earlier
     * session is closed; the logout result is not checked.
     */
    @Override
    protected void doAction() {
        if (QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel().isAuthorized()) {
            LogoutMethod logoutMethod = new LogoutMethod();
            executeMethod(logoutMethod);
        }

        super.doAction();
    }

    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        sLogger.log(TAG, "isAuth: " + parser.isUserAuthorized());

        sLogger.log(TAG, "MiniProfile: " + parser.getMiniProfile());

        // Success depends only on the authorized flag, not on a success message or on the form
        // state.
        if (parser.isUserAuthorized()) {
            mSuccess = true;
            Field loginField = mForm.getField("login");
            Field passField = mForm.getField("password");
            String login = null;
            String pass = null;
            if (loginField != null) {
                login = loginField.getValue();
            }
            if (passField != null) {
                pass = passField.getValue();
            }
            // Both fields must exist and hold values; if either is missing, the user still counts
            // as authorized but nothing is stored.
            if (login != null && pass != null) {
                AuthenticationModel authenticationModel = QuabemexSDK.getInstance().getCurrentUser()
                        .getAuthentication().getModel();
                authenticationModel.setLogin(login);
                authenticationModel.setPassword(pass);
                SettingsManager.geInstance().saveAuthSettings();
            }

            // Without a success message, mOutputData keeps its previous value even though the
            // action succeeded.
            if (parser.getSuccessMessage() != null) {
                mOutputData = new ApiMessageData(parser.getSuccessMessage());
            }
        } else if (parser.getFormBuilder() != null) {
            mOutputData = new FormBuilderErrorData(parser.getFormBuilder());
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return mInputData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }

}
