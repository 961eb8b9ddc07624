/*
 * Delivers action results to a GenericDataCallback: a GenericActionData result has its payload
 * passed to onSuccess, any other result is turned into a failure, and progress reports are
 * dropped.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public class GenericDataAdapter<DataClass>
        extends GenericCallbackAdapter<BaseCallbacks.GenericDataCallback<DataClass>> {

    @Override
    protected void onActionSuccess(int requestCode, ActionData data,
                                   BaseCallbacks.GenericDataCallback<DataClass> callback) {
        // Only the raw GenericActionData class is checked here; the DataClass type argument is
        // erased, so it is not verified at run time.
        GenericActionData<DataClass> validData = validateData(data, GenericActionData.class);
        if(validData == null) {
            // A non-matching result that is itself an SDKActionErrorData becomes the error;
            // anything else, null included, becomes a null error.
            SDKActionErrorData errors = SDKActionErrorData.class.isInstance(data)
                    ? (SDKActionErrorData) data : null;
            onActionFail(requestCode, errors, callback);
        } else {
            callback.onSuccess(requestCode, validData.getData());
        }
    }

    @Override
    protected void onActionProgress(int requestCode, int percents,
                                    BaseCallbacks.GenericDataCallback<DataClass> callback) {
    }

    @Override
    protected void onActionFail(int requestCode, SDKActionErrorData errorData,
                                BaseCallbacks.GenericDataCallback<DataClass> callback) {
        callback.onFail(requestCode, errorData);
    }


}
