/*
 * Loads the password-restore form. Like the other form actions, it only supplies the request
 * object, here GetRestorePassMethod, and forwards both constructors to GetFormAction.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.GetRestorePassMethod;

/**
 * Action which loads form for password restoring.
 */
public class GetRestorePassAction extends GetFormAction {
    /**
     * The log tag reads GetRestorePassMethod rather than the action's class name, so its log lines
     * appear under that name.
     */
    private static final String TAG = "GetRestorePassMethod";

    public GetRestorePassAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    public GetRestorePassAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);
    }

    @Override
    protected BaseApiV5Method getFormMethod() {
        return new GetRestorePassMethod();
    }
}
