/*
 * Loads extended data for one location and returns that location together with the full list the
 * server sent. The constructor validates the input as a LocationExtendedRequest through
 * validateInputData. doAction builds the path from the location id and runs a ConstructedGetMethod
 * that deserializes into LocationExtendedResponse. It then searches the returned locations for the
 * requested id. Success is set only when the call succeeded, a response exists and the id appears
 * in that list.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.geo;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.LocationExtendedData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.LocationExtendedRequest;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.LocationExtendedResponse;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedGetMethod;
import com.quabemex.android.sdk.dao.geo.Location;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.List;

public class GetLocationsExtendedAction extends BaseApiAction {

    private static final String TAG = "GetLocationsExtendedAction";
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private LocationExtendedData mOutputData;
    private boolean mSuccess = false;

    private LocationExtendedRequest mInputData;

    public GetLocationsExtendedAction(Handler handler, int requestCode, ActionData data) {
        super(handler, requestCode, data);
        mInputData = validateInputData(data, LocationExtendedRequest.class);
    }

    @Override
    protected void doAction() {

        // For a location id of 42 the path is "/locations/42/extended".
        String url = String.format("/locations/%s/extended", mInputData.getLocationId());

        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can build a
        // LocationExtendedResponse; the second argument is passed as null.
        ConstructedGetMethod<LocationExtendedResponse> method = new ConstructedGetMethod<>(
                new TypeToken<LocationExtendedResponse>(){}, null, url);

        executeMethod(method);
        if (method.isSuccessful() && method.getResponse() != null) {


            List<Location> locations = method.getResponse().getLocations();


            Location curLocation = null;

            // The loop does not break, so if the id occurs more than once the last matching entry
            // is kept; ids are compared with equals, by value.
            for (Location l : locations) {
                if (l.getLocationId().equals(mInputData.getLocationId())){
                    curLocation = l;
                }
            }

            // When the requested id is absent from the list, the action stays unsuccessful and
            // mOutputData stays null, even though the request itself succeeded.
            if (curLocation != null) {

                mOutputData = new LocationExtendedData(curLocation, locations);
                mSuccess = true;
            }
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return mInputData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
