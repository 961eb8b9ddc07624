/*
 * Sends a location message as a POST whose JSON body holds the text and typed id from
 * SendMessageMethod plus latitude and longitude. It posts to its own locate path rather than the
 * parent's post path.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.model.TypedId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a location message
 *
 */
public class SendLocationMethod extends SendMessageMethod {

    private static final String TAG = SendLocationMethod.class
            .getSimpleName();

    interface Keys {

        String KEY_LAT = "lat";

        String KEY_LNG = "lng";

    }

    private double mLatitude;

    private double mLongitude;

    public SendLocationMethod(TypedId typedId, String message,
            double latitude, double longitude) {
        super(typedId, message);
        mLatitude = latitude;
        mLongitude = longitude;
    }

    @Override
    public JSONObject getPostJSONData() {
        // The parent's body comes first, so the result holds message, contactId or anketaId, lat
        // and lng.
        JSONObject result = super.getPostJSONData();

        try {
            result.put(Keys.KEY_LAT, mLatitude);
            result.put(Keys.KEY_LNG, mLongitude);
        } catch (JSONException e) {
            // On failure the error is logged and the partly filled object is still returned.
            sLogger.log(TAG, "Error while building post data", e);
        }

        return result;
    }

    @Override
    public String getMethod() {
        // Skips SendMessageMethod's /post suffix and builds the path itself, so contact 7 gives
        // contacts/7/locate.
        return getTypedUrl() + getTypedId().getId() + "/locate";
    }

}
