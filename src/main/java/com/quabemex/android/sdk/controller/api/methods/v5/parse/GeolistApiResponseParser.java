/*
 * Extracts a list of location choices from a v5 reply into GeoListData, after the superclass has
 * done the common parsing. The constructor parses only when there is JSON, no exception object was
 * found and a "locations" key exists. parseLocations walks the array and turns each entry into a
 * GeoListVariant through parseLocation. It stores the result together with the optional top-level
 * "name", and getVariants returns null when nothing was parsed.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs.GeoListVariant;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.GeoListData;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeolistApiResponseParser extends ApiV5ResponseParser {

        public static class API_KEYS {
            public static final String KEY_NAME = "name",
                    KEY_LOCATIONS = "locations";

            public static final String KEY_KEY = "key",
                    KEY_VALUE = "val",
                    KEY_LAST = "last",
                    KEY_DISPLAY_NAME = "displayName";

        }

    private final static String TAG = "GeolistApiResponseParser";
    /**
     * Own logger field that hides the inherited one; it is obtained the same way.
     */
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private GeoListData mVariants;

    public GeolistApiResponseParser(ApiResponseParserData apiData) {
        super(apiData);


        // Only an exception object blocks parsing; a top-level errorCode or errorMessage does not.
        if (mJSON != null && mError == null) {
            if (mJSON.has(API_KEYS.KEY_LOCATIONS)) parseLocations();
        }
    }


    /***
     * Example:
     *  "locations": [ {
     		"key": "s-US-5",
     		"val": "Arizona",
     		"last": false
            }, {
     		"key": "s-US-1",
     		"val": "Alabama",
     		"last": false
     }]
     *
     */
    private void parseLocations() {
        JSONArray jsonArr = mJSON.optJSONArray(API_KEYS.KEY_LOCATIONS);
        // optJSONArray returns null when "locations" is not an array, so such a value leaves
        // mVariants null.
        if (jsonArr != null) {

            String name = null;
            if (mJSON.has(API_KEYS.KEY_NAME)) name = mJSON.optString(API_KEYS.KEY_NAME);

            List<GeoListVariant> list = new ArrayList<>();

            for (int l = 0; l < jsonArr.length(); l++) {
                JSONObject jsonObject;
                try {
                    // An entry that is not an object, or that lacks a required field, is logged
                    // and skipped, and the remaining entries are still parsed.
                    jsonObject = jsonArr.getJSONObject(l);
                    list.add(parseLocation(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();

                    sLogger.log(TAG, "Parse locations array...");
                    sLogger.log(TAG, e);
                }
            }

            sLogger.log(TAG, "Variants parsed: " + list.size());


            // An empty result, including one where every entry failed, leaves mVariants null
            // rather than holding an empty list.
            if (list.size() >= 1) mVariants = new GeoListData(name, list);
        }
    }

    /**
     * key, val and last are required and throw JSONException when missing or of the wrong type.
     * displayName is optional and stays null when absent.
     */
    private GeoListVariant parseLocation(JSONObject jsonObjVariant) throws JSONException {
        String key = jsonObjVariant.getString(API_KEYS.KEY_KEY);

        String val = jsonObjVariant.getString(API_KEYS.KEY_VALUE);

        boolean last = jsonObjVariant.getBoolean(API_KEYS.KEY_LAST);

        String  displayName = null;
        if (jsonObjVariant.has(API_KEYS.KEY_DISPLAY_NAME))
            displayName = jsonObjVariant.getString(API_KEYS.KEY_DISPLAY_NAME);

        return new GeoListVariant(key, val, last, displayName);
    }

    public GeoListData getVariants() {
        return mVariants;
    }
}
