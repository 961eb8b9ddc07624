/*
 * Declares two asynchronous location lookups. Each returns an int request code and later reports
 * through onSuccess or onFail of its callback. Both callback methods receive that request code, so
 * results can be matched to their calls.
 */
package com.quabemex.android.sdk.dao.geo;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs.GeoListVariant;

import java.util.List;

public interface GeoListManager extends ActionsProvider{
    interface GeoListCallback{
        void onSuccess(int requestCode, List<GeoListVariant> variants, String parentName);
        void onFail(int requestCode, SDKActionErrorData errorData);
    }

    interface LocationsExtendedCallback{
        /**
         * A success here carries full Location objects: the selected one plus a list of them.
         */
        void onSuccess(int requestCode, Location selectedLocation, List<Location> locationList);
        void onFail(int requestCode, SDKActionErrorData errorData);
    }

    int getGeoList(String geoPath, int level, GeoListCallback callback);
    int getExtendedLocations(String locationCode, LocationsExtendedCallback callback);
}
