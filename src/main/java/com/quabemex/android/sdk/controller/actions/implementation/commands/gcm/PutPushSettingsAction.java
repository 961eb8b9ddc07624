/*
 * Sends the edited push-settings form to the server as a PUT-style form post, using the
 * PostFormAction flow. It also decides success from the response. The parent supplies mForm and
 * executes the method. This class provides the concrete method and the rule for judging the
 * result.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.gcm;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.gcm.PutPushSettingsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class PutPushSettingsAction extends PostFormAction {
    public PutPushSettingsAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    public PutPushSettingsAction(Handler handler, int requestCode, ActionData actionData) {
        super(handler, requestCode, actionData);
    }

    @Override
    protected PostFormMethod getFormMethod() {
        // mForm is a field of PostFormAction, so it must be set by the parent before this method
        // is called.
        return new PutPushSettingsMethod(mForm);
    }

    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        // A response that carries a form builder leaves mSuccess at whatever the parent set. Only
        // a response without a form marks the save as successful here.
        if (parser.getFormBuilder() == null) {
            this.mSuccess = true;
        }
    }
}
