/*
 * Delivers extended-location action results to a LocationsExtendedCallback: a LocationExtendedData
 * result is split into the current location and its related locations, any other result becomes a
 * failure, and progress is ignored. Both handlers check the callback for null before using it.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.LocationExtendedData;
import com.quabemex.android.sdk.dao.geo.GeoListManager;

public class LocationExtendedCallbackAdapter
        extends GenericCallbackAdapter<GeoListManager.LocationsExtendedCallback> {

    public static final String TAG = LocationExtendedCallbackAdapter.class.getSimpleName();

    @Override
    protected void onActionSuccess(int requestCode, ActionData data,
                                   GeoListManager.LocationsExtendedCallback callback) {
        LocationExtendedData validData = validateData(data, LocationExtendedData.class);
        // The base adapter's dispatcher only invokes these handlers with a non-null callback, so
        // this guard matters only for other callers of the method.
        if (callback != null) {
            if(validData == null) {
                // A wrong-typed result is forwarded as the error only if it is an
                // SDKActionErrorData; otherwise the error is null.
                onActionFail(requestCode,
                        SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData) data : null,
                        callback);
            } else {
                callback.onSuccess(requestCode,
                        validData.getCurrentLocation(), validData.getRelatedLocations());
            }
        }
    }

    @Override
    protected void onActionProgress(int requestCode, int percents,
                                    GeoListManager.LocationsExtendedCallback callback) {

    }

    @Override
    protected void onActionFail(int requestCode, SDKActionErrorData errorData,
                                GeoListManager.LocationsExtendedCallback callback) {
        if (callback != null) {
            callback.onFail(requestCode, errorData);
        }
    }
}
