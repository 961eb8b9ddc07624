package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.PostAuthFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.storage.SettingsManager;
import com.quabemex.android.sdk.model.AuthenticationModel;
import com.quabemex.android.sdk.model.GcmModel;

import java.util.List;

/**
 * Login action.
 */
public class PostAuthFormAction extends PostFormAction {
    protected static final String TAG = "PostAuthFormAction";

    private GcmModel mGcmModel = GcmModel.getInstance();


    public PostAuthFormAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    public PostAuthFormAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);
    }

    @Override
    protected PostFormMethod getFormMethod() {
        return createPostAuthFormMethod();
    }

    /**
     * Override this method to create another (inherited) instance of {@link PostAuthFormMethod}
     *
     * @return instance of {@link PostAuthFormMethod} or inherited class
     */
    protected PostFormMethod createPostAuthFormMethod() {
        // Get gcm subscriptions
        List<String> subscriptions = createSubscriptionsList();

        // Check GCM
        return mGcmModel.isTokenAvailable() ? new PostAuthFormMethod(mForm, subscriptions, mGcmModel.getToken()) : new PostAuthFormMethod(mForm);
    }

    /**
     * Override this method in child class to get some specific behavior.
     *
     * @return if need to repeat the action or not
     */
    @Override
    protected boolean getIfNeedRepeat() {
        return false;
    }

    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        // Log flags
        sLogger.log(TAG, "isAuth: " + parser.isUserAuthorized());
        sLogger.log(TAG, "MiniProfile: " + parser.getMiniProfile());


        // Check data instances
        if (parser.getFormBuilder() != null) {
            mSuccess = false;
            mOutputData = new FormBuilderErrorData(parser.getFormBuilder());
        } else if (QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel().isAuthorized()) {
            // Here we are sure that the auth was successful
            mSuccess = true;

            sLogger.log(TAG, "Authorization success!");

            // Extract login and password from request and save it to storage
            Field loginField = mForm.getField("login");
            Field passField = mForm.getField("password");

            String login = null;
            String password = null;

            if (loginField != null) {
                login = loginField.getValue();
            }

            if (passField != null) {
                password = passField.getValue();
            }

            if (login != null && password != null) {
                // Do also save auth data
                AuthenticationModel model = QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel();
                model.setLogin(login);
                model.setPassword(password);
                SettingsManager.geInstance().saveAuthSettings();
            }

            // If token is available we changed it on server. Also we use the same variable for
            // requesting user's unsubscribed items
            if (mGcmModel.isTokenAvailable()) {
                sLogger.log(TAG, "GCM token was passed to server while authorization");
                mGcmModel.setTokenIsAssociated(true);
                mGcmModel.save();
            }
        }

    }

    private void buildFormErrorData(FormBuilder formBuilder) {

    }
}
