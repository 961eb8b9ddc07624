/*
 * Registers the device with GCM and links the token to the signed-in user. doAction runs three
 * ordered steps: check the stored Play Services state, obtain and save an instance id and token,
 * then associate the token by subscribing to all notifications. Each step runs only if the
 * previous one succeeded. The shared GcmModel singleton carries the token and flags between steps
 * and across later actions. mSuccess is true when the token is already associated, when
 * registration succeeds with no authorized user, or when association succeeds; any other path
 * leaves it false.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.gcm;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.utils.QuabemexApiSettings;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.GcmModel;

import java.io.IOException;

public class RegisterGcmClientAction extends BaseApiAction {
    private static final String TAG = RegisterGcmClientAction.class.getSimpleName();
    /**
     * Read once when the class loads, so the SDK instance must exist before this class is first
     * used.
     */
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Defaults to false, so every early exit in doAction reports failure unless a branch sets it.
     */
    private boolean mSuccess;

    public RegisterGcmClientAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    public RegisterGcmClientAction(Handler handler, int requestCode, ActionData actionData) {
        super(handler, requestCode, actionData);
    }

    @Override
    protected void doAction() {
        if (checkPlayServicesStatus()) {
            sLogger.log(TAG, "Play Services checked: success");

            // An already associated token skips registration entirely, so repeated runs do not
            // request a new token.
            if (GcmModel.getInstance().isTokenAssociated()) {
                sLogger.log(TAG, "Token already associated. Abort");
                mSuccess = true;
            } else if (registerClient()) {
                sLogger.log(TAG, "Client registration: success");

                // With no authorized user, the token is saved but left unassociated, and this
                // still counts as success. A later run after login will then try association
                // again.
                if (!QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel().isAuthorized()) {
                    sLogger.log(TAG, "There is no authorized user. Abort");
                    mSuccess = true;
                } else if (associateClient()) {
                    sLogger.log(TAG, "Token associated");
                    mSuccess = true;
                }
            }
        }
    }

    /**
     * Checks if Play Services was installed and is available.
     * @return True if Play Services is ready to work. False otherwise.
     */
    protected boolean checkPlayServicesStatus() {
        // The check relies on flags stored in GcmModel rather than querying Play Services at this
        // point. The installed and support-checked flags must be set beforehand.
        sLogger.log(TAG, "#1 Check Play Services and other options...");
        boolean result = false;

        GcmModel model = GcmModel.getInstance();

        // Step 1. Is Play Services installed?
        if (!model.isPlayServicesInstalled()) {
            sLogger.log(TAG, "Google Play Services doesn't available. ", true);

            // Only logs; the result is already false because Play Services is not marked
            // installed.
            if (!model.isPlayServicesSupportChecked())
                sLogger.log(TAG, "Client forget to check Google Play Services support status at all.", true);
        } else {
            // Step 2. Check context
            Context appContext = QuabemexSDK.getInstance().getWeakContext();
            // getWeakContext can return null once the context is gone, and registerClient needs a
            // context for InstanceID.
            if (appContext == null)
                sLogger.log(TAG, "SDK Context doesn't available. ", true);
            else
                result = true;
        }

        return result;
    }

    /**
     * Tries to register and save client instance id and GCM token.
     * @return True if GCM client was successfully registered. False otherwise.
     */
    protected boolean registerClient() {
        boolean result = false;
        sLogger.log(TAG, "#2 Register GCM client...");

        GcmModel model = GcmModel.getInstance();
        Context appContext = QuabemexSDK.getInstance().getWeakContext();
        // The sender id from the API settings defines which sender the token is issued for.
        String senderId = QuabemexApiSettings.getInstance().getGcmSenderId();
        String instanceId, token;

        // Step 1. Get instance id and token
        try {
            sLogger.log(TAG, "Get current instanceId...");
            instanceId = InstanceID.getInstance(appContext).getId();
            sLogger.log(TAG, "On instance id: " + instanceId);

            sLogger.log(TAG, "Get current GCM token...");
            // Requests a token scoped to "GCM" for that sender with no extra options; this call
            // can block and throw IOException.
            token = InstanceID.getInstance(appContext).getToken(senderId, "GCM", null);
            // Logs only whether the token is empty, never its value.
            sLogger.log(TAG, "On GCM token: " + (TextUtils.isEmpty(token) ? "empty" : "received"));
        } catch (IOException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Exception when loading instanceId and GCM token: ", true);
            sLogger.log(TAG, e);

            // On failure, stored tokens are cleared and saved, so later runs do not rely on stale
            // values.
            model.resetTokensAndSave();
            return result;
        }

        // Step 2. Check what we loaded
        if (TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(token)) {
            sLogger.log(TAG, "InstanceId or GCM token unavailable");
            return result;
        }

        // Step 3. Save token
        sLogger.log(TAG, "Save token to model");
        model.setInstanceId(instanceId);
        model.setToken(token);
        // A freshly saved token is marked unassociated because the server has not yet linked it to
        // a user.
        model.setTokenIsAssociated(false);
        model.setPlayServicesInstalled(true);
        model.setPlayServicesSupportChecked(true);
        // Having obtained a token proves Play Services works, so all three availability flags are
        // set to true before saving.
        model.setPlayServicesCanBeInstalled(true);
        model.save();

        // Success is read back from the model after saving, not taken from the local token value.
        result = model.isTokenAvailable();

        return result;
    }

    /**
     * Associates GCM client token with authorized user by subscribing to all notifications.
     * @return True if token was successfully associated. False otherwise.
     */
    protected boolean associateClient() {
        sLogger.log(TAG, "Associate token with user");
        GcmModel model = GcmModel.getInstance();
        // subscribeToAllNotifications returns nothing here, so the outcome is read from the
        // model's association flag; success depends on that call updating the model.
        subscribeToAllNotifications();

        return model.isTokenAssociated();
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        // No input data is used, so both data getters return null whatever the result.
        return null;
    }

    @Override
    public ActionData getResultData() {
        return null;
    }
}
