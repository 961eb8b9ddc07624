/*
 * Delivers geo-list action results to a GeoListCallback: a GeoListData result is unpacked into its
 * variants and name, any other result is sent down the failure path, and progress reports are
 * dropped.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.GeoListData;
import com.quabemex.android.sdk.dao.geo.GeoListManager;

public class GetGeoListAdapter extends GenericCallbackAdapter<GeoListManager.GeoListCallback> {



    @Override
    protected void onActionSuccess(int requestCode, ActionData data,
                                   GeoListManager.GeoListCallback callback) {
        GeoListData validData = validateData(data, GeoListData.class);
        if(validData == null) {
            // A result of the wrong type is reported as a failure; it is passed as the error only
            // when it is an SDKActionErrorData, so a null or unrelated result gives a null error.
            onActionFail(requestCode,
                    SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData) data : null,
                    callback);
        } else {
            callback.onSuccess(requestCode, validData.getVariants(), validData.getName());
        }
    }

    @Override
    protected void onActionProgress(int requestCode, int percents,
                                    GeoListManager.GeoListCallback callback) {

    }

    @Override
    protected void onActionFail(int requestCode, SDKActionErrorData errorData, GeoListManager.GeoListCallback callback) {
        callback.onFail(requestCode, errorData);
    }
}
