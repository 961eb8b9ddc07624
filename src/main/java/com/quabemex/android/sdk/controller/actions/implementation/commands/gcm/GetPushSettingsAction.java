/*
 * Fetches the push-notification settings form by plugging a GetPushSettingsMethod into the generic
 * form-loading flow of GetFormAction. Only the API method differs from other form actions.
 * Requesting and returning the form is left to the parent.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.gcm;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.gcm.GetPushSettingsMethod;

public class GetPushSettingsAction extends GetFormAction {
    public GetPushSettingsAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    public GetPushSettingsAction(Handler handler, int requestCode, ActionData actionData) {
        super(handler, requestCode, actionData);
    }

    /**
     * Creates a new method object on every call, so no request state carries over between calls.
     */
    @Override
    protected BaseApiV5Method getFormMethod() {
        return new GetPushSettingsMethod();
    }
}
