/*
 * Delivers get-form action results to a GetFormCallback: a FormBuilderData result yields its form
 * through onSuccess, any other result or a failure ends in onFail, and progress is ignored.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public class GetFormCallbackAdapter
              extends GenericCallbackAdapter<BaseCallbacks.GetFormCallback> {

    @Override
    protected void onActionSuccess(int requestCode, ActionData data, BaseCallbacks.GetFormCallback callback) {
        FormBuilderData validData = validateData(data, FormBuilderData.class);
        if(validData == null) {
            // This goes straight to callback.onFail rather than through onActionFail; validateData
            // yields the result as an SDKActionErrorData if it is one, otherwise null.
            callback.onFail(requestCode, validateData(data, SDKActionErrorData.class));
        } else {
            callback.onSuccess(requestCode, validData.getForm());
        }
    }

    @Override
    protected void onActionProgress(int requestCode, int percents, BaseCallbacks.GetFormCallback callback) {

    }

    @Override
    protected void onActionFail(int requestCode, SDKActionErrorData errorData, BaseCallbacks.GetFormCallback callback) {
        callback.onFail(requestCode, errorData);
    }
}
