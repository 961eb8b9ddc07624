/*
 * Base for actions that call the server from their doAction step: subclasses send API v5 or v6
 * methods through the shared QuabemexNetworkManager instance, then read the method's success flag
 * and response parser. It also registers or removes the saved GCM token for every subscription
 * type and records the outcome in GcmModel. When a method fails, its parser is turned into
 * SDKActionErrorData, which subclasses hand back as result data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands;

import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.gcm.PushSubscribeMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.gcm.PushUnsubscribeMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v6.BaseApiV6Method;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.ApiV6ResponseParser;
import com.quabemex.android.sdk.controller.api.utils.QuabemexNetworkManager;
import com.quabemex.android.sdk.dao.gcm.GcmManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.GcmModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApiAction extends BaseAction {

    private final static String TAG = "BaseApiAction";

    /**
     * Taken from the SDK singleton when the class loads, so the SDK instance must already exist
     * before any API action class is used.
     */
    protected final static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public BaseApiAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    public BaseApiAction(Handler handler, int requestCode, ActionData input) {
        super(handler, requestCode, input);
    }

    /**
     * Subscribe application to all notifications if GCM token is saved
     */

    protected void subscribeToAllNotifications() {

        GcmModel gcmModel = GcmModel.getInstance();

        // Without a stored token there is nothing to send, so the call ends with no request and
        // GcmModel unchanged.
        if (!gcmModel.isTokenAvailable())
            return;

        sLogger.log(TAG, "Trying to subscribe to all notifications with token " + gcmModel.getToken());

        // Each SubscriptionType goes in one request, sent with the default retry on lost
        // authentication.
        PushSubscribeMethod method = new PushSubscribeMethod(createSubscriptionsList(), gcmModel.getToken());
        executeMethod(method);

        ApiV5ResponseParser parser = method.getResponseParser();

        // Only a parsed response that reports success marks the token as associated; on any
        // failure the stored flag is left as it was.
        if (method.getResponseParser() != null && parser.isSuccessful()) {
            sLogger.log(TAG, "All subscriptions were done. GCM token was passed to server.");

            //
            // Save that token associated with server
            //
            gcmModel.setTokenIsAssociated(true);
            gcmModel.save();
        }
    }

    /**
     * Unsubscribe from all notifications that were provided
     * @see #subscribeToAllNotifications()
     */

    protected void unsubscribeFromAllNotifications() {

        GcmModel gcmModel = GcmModel.getInstance();

        if (!gcmModel.isTokenAvailable())
            return;

        sLogger.log(TAG, "Trying to unsubscribe from all notifications with token " + gcmModel.getToken());

        PushUnsubscribeMethod method = new PushUnsubscribeMethod(createSubscriptionsList(), gcmModel.getToken());
        executeMethod(method);

        ApiV5ResponseParser parser = method.getResponseParser();

        // Here success means a parser exists and carries no error, a looser test than the
        // isSuccessful check used when subscribing; only then is the token marked as no longer
        // associated and saved.
        if (parser != null && parser.getError() == null) {
            sLogger.log(TAG, "All unsubscriptions were done. GCM token was removed from server.");

            //
            // Save that token is no longer associated with server
            //
            gcmModel.setTokenIsAssociated(false);
            gcmModel.save();
        }
    }

    /**
     * Map all types of subscriptions to list of strings
     */

    protected List<String> createSubscriptionsList() {
        // One API string per enum constant, in the order values() returns them.
        List<String> list = new ArrayList<>();

        GcmManager.SubscriptionType[] types = GcmManager.SubscriptionType.values();

        for (GcmManager.SubscriptionType type: types) {
            list.add(type.getApiTypeValue());
        }

        return list;
    }

    /**
     * Provide method for execution and retry if authentication fail
     */

    protected boolean executeMethod(BaseApiV5Method method, boolean retryIfAuthLost) {
        QuabemexNetworkManager networkManager = QuabemexNetworkManager.getInstance();
        // The result is read from the method object right after this call, so the manager must
        // have finished the request by the time it returns.
        networkManager.executeMethod(method, retryIfAuthLost);

        return method.isSuccessful();
    }

    /**
     * Make method execution with retry if authentication will fail
     */

    protected boolean executeMethod(BaseApiV5Method method) {
        // Defaults to retrying when authentication is lost.
        return executeMethod(method, true);
    }

    /**
     * Make execution of method for API v6
     */

    protected boolean executeMethod(BaseApiV6Method method) {
        QuabemexNetworkManager networkManager = QuabemexNetworkManager.getInstance();
        // The v6 call has no retry flag.
        networkManager.executeMethod(method);

        return method.isSuccessful();
    }

    protected SDKActionErrorData createErrorData(BaseApiV5Method method) {
        return createErrorData(method.getResponseParser());
    }

    protected SDKActionErrorData createErrorData(BaseApiV6Method method) {
        return createErrorData(method.getResponseParser());
    }

    /**
     * Both parser versions go to the network manager, which builds the error data.
     */
    protected SDKActionErrorData createErrorData(ApiV5ResponseParser parser) {
        return QuabemexNetworkManager.getInstance().createApiErrorData(parser);
    }

    protected SDKActionErrorData createErrorData(ApiV6ResponseParser parser) {
        return QuabemexNetworkManager.getInstance().createApiErrorData(parser);
    }
}
