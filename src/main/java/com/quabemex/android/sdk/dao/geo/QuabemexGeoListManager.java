/*
 * Implements the two geo lookups by running named actions through the ActionsManager given to the
 * constructor. Each method builds a request payload and starts the action with a callback wrapped
 * by that lookup's own adapter. It then links the caller's callback to the returned request code
 * and returns link's result.
 */
package com.quabemex.android.sdk.dao.geo;

import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.ActionsProviderImpl;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.GeoListPropertiesData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.LocationExtendedRequest;
import com.quabemex.android.sdk.dao.callbacks.adapters.GetGeoListAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.LocationExtendedCallbackAdapter;

public class QuabemexGeoListManager extends ActionsProviderImpl implements GeoListManager {

    /**
     * The two lookups have separate adapters because their callback interfaces differ. Both
     * adapters are created with the manager and reused for every request.
     */
    private GetGeoListAdapter mGetGeoListAdapter = new GetGeoListAdapter();
    private LocationExtendedCallbackAdapter mLocationExtendedCallbackAdapter = new LocationExtendedCallbackAdapter();

    public QuabemexGeoListManager(ActionsManager actionsManager) {
        super(actionsManager);
    }


    @Override
    public int getGeoList(String geoPath, int level, GeoListCallback callback) {
        // geoPath and level go into the payload as given, and this method does no checking of its
        // own.
        GeoListPropertiesData geoListPropertiesData = new GeoListPropertiesData(geoPath, level);
        int requestCode = getActionsManager().doAction("com.quabemex.sdk.actions.geo.get.geolist",
        geoListPropertiesData, mGetGeoListAdapter.getActionCallback(callback));
        return mGetGeoListAdapter.link(callback, requestCode);
    }

    @Override
    public int getExtendedLocations(String locationCode, LocationsExtendedCallback callback) {
        // Only the location code is sent. The result arrives as Location objects through the
        // extended-locations adapter.
        int requestCode = getActionsManager().doAction("com.quabemex.sdk.actions.get.locations.extended",
                new LocationExtendedRequest(locationCode), mLocationExtendedCallbackAdapter.getActionCallback(callback));
        return mLocationExtendedCallbackAdapter.link(callback, requestCode);
    }

}
