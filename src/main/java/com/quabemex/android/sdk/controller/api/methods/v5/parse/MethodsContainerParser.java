/*
 * Gives access to a batch of nested replies held in the "sysResponsesContainer" array, after the
 * superclass has parsed the outer reply. The constructor keeps a reference to that array when
 * present. getResponse hands back single entries by index as raw JSONObjects for callers to parse
 * further.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MethodsContainerParser extends ApiV5ResponseParser {

    public static class API_KEYS {
            public static final String KEY_RESPONSE_ARR = "sysResponsesContainer";
        }

    private final static String TAG = "ResponsesContainerParser";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private JSONArray mContainers;


    public MethodsContainerParser(ApiResponseParserData apiData) {
        super(apiData);


        if (mJSON != null) {
            try {
                if (mJSON.has(API_KEYS.KEY_RESPONSE_ARR)) {
                    sLogger.log(TAG, "Get responses container...");
                    // has() already passed, so this throws only when the value is not an array;
                    // then mContainers stays null and every getResponse call returns null.
                    mContainers = mJSON.getJSONArray(API_KEYS.KEY_RESPONSE_ARR);
                    sLogger.log(TAG, "Responses inside: " + mContainers.length());
                }
            } catch (JSONException e) {
                e.printStackTrace();

                sLogger.log(TAG, "Read responses container array...");
                sLogger.log(TAG, e);
            }
        }
    }


    /**
     * Returns null when there is no array, the array is empty, the index is outside it, or the
     * entry there is not an object. For example, index 2 of a three-element array returns the
     * third entry.
     */
    public JSONObject getResponse(int index) {
        JSONObject obj = null;

        if (mContainers != null && mContainers.length() >= 1) {
            try {
                obj = mContainers.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }
}
