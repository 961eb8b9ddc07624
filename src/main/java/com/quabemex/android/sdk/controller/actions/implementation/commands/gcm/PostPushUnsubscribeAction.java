/*
 * Sends an unsubscribe request for the given notification types, reusing the whole subscribe flow.
 * Only the method creation is overridden. Execution, result parsing and saving therefore behave
 * exactly as in PostPushSubscribeAction.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.gcm;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.gcm.PushSubscriptionsData;
import com.quabemex.android.sdk.controller.api.methods.v5.gcm.PushSubscribeMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.gcm.PushUnsubscribeMethod;
import com.quabemex.android.sdk.model.GcmModel;

public class PostPushUnsubscribeAction extends PostPushSubscribeAction {
    public PostPushUnsubscribeAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);
    }

    @Override
    protected PushSubscribeMethod createSubscribeMethod(PushSubscriptionsData data) {
        // PushUnsubscribeMethod is returned through the PushSubscribeMethod type, so the parent's
        // executeMethod and getResponseParser handling apply unchanged.
        return new PushUnsubscribeMethod(getTypesApiKeys(data.getSubscriptions()),
                GcmModel.getInstance().getToken());
    }
}
