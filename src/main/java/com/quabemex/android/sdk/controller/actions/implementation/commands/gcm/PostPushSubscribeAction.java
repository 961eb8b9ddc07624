/*
 * Subscribes the stored GCM token to a list of notification types on the server. doAction builds
 * the method through createSubscribeMethod and executes it. It then turns the parser's outcome
 * into either a success message or error data. On success it marks the token as associated and
 * persists the model. Subclasses can override createSubscribeMethod to send a different request
 * through the same flow, which is what the unsubscribe action does.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.gcm;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.gcm.PushSubscriptionsData;
import com.quabemex.android.sdk.controller.api.methods.v5.gcm.PushSubscribeMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.gcm.GcmManager;
import com.quabemex.android.sdk.model.GcmModel;

import java.util.ArrayList;
import java.util.List;

public class PostPushSubscribeAction extends BaseApiAction {
    private PushSubscriptionsData mContentData;
    private ActionData mOutputData;
    private GcmModel mGcmModel;
    /**
     * Stays false unless a parser is returned without an error.
     */
    private boolean mSuccess = false;

    public PostPushSubscribeAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);
        mGcmModel = GcmModel.getInstance();
        // Input is checked and cast to PushSubscriptionsData here, before doAction runs, so
        // doAction can rely on mContentData holding the subscription list.
        mContentData = validateInputData(inputData, PushSubscriptionsData.class);
    }

    @Override
    protected void doAction() {
        // Called through an overridable factory so subclasses change only the request, not the
        // execution or result handling.
        PushSubscribeMethod subscriptionsMethod = createSubscribeMethod(mContentData);
        executeMethod(subscriptionsMethod);
        ApiV5ResponseParser parser = subscriptionsMethod.getResponseParser();

        // When no parser is available, mSuccess stays false and mOutputData stays null, so
        // getResultData returns null.
        if (parser != null) {
            mSuccess = parser.getError() == null;
            mOutputData = mSuccess
                    ? new ApiMessageData(parser.getSuccessMessage())
                    : createErrorData(parser);
            // Runs after mSuccess is set because saveGcmSettings reads it; calling it earlier
            // would never persist anything.
            saveGcmSettings();
        }
    }

    /**
     * Writes the association flag only on success; a failed call leaves the stored model
     * untouched.
     */
    protected void saveGcmSettings() {
        if (mSuccess) {
            mGcmModel.setTokenIsAssociated(true);
            mGcmModel.save();
        }
    }

    protected PushSubscribeMethod createSubscribeMethod(PushSubscriptionsData data) {
        // The token comes from the shared GcmModel, so it must already have been obtained, for
        // example by RegisterGcmClientAction.
        return new PushSubscribeMethod(getTypesApiKeys(data.getSubscriptions()), mGcmModel.getToken());
    }

    /**
     * Maps each type to its API key in the same order; two types give a two-element list, and an
     * empty list gives an empty list.
     */
    protected List<String> getTypesApiKeys(List<GcmManager.SubscriptionType> types) {
        List<String> subscriptions = new ArrayList<String>();

        for (GcmManager.SubscriptionType type : types) {
            subscriptions.add(type.getApiTypeValue());
        }

        return subscriptions;
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return mContentData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
