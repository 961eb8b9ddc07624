/*
 * Builds the list of OAuth vendors from the "vendors" array of a v5 reply, after the superclass
 * has done the common parsing. Each array entry is converted to text and mapped with Gson onto
 * OauthVendor. The results are kept in mVendors and returned by getVendors.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.dao.auth.OauthVendor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OauthVendorsParser extends ApiV5ResponseParser {

    private final static String TAG = OauthVendorsParser.class.getSimpleName();

    private static final class KEYS {
        private static final String VENDORS = "vendors";
    }

    /**
     * Null when there is no JSON or no "vendors" array. An empty list when the array exists but no
     * entry produced a vendor.
     */
    private List<OauthVendor> mVendors;

    public OauthVendorsParser(ApiResponseParserData apiData) {
        super(apiData);

        parseVendors();
    }

    private void parseVendors() {
        if (mJSON != null) {
            JSONArray array = mJSON.optJSONArray(KEYS.VENDORS);
            if (array != null) {
                // One Gson instance is reused for every entry in the array.
                Gson gson = new Gson();

                mVendors = new ArrayList<>();

                for (int v = 0; v < array.length(); v++) {
                    try {
                        // getJSONObject throws JSONException for an entry that is not an object;
                        // that entry is logged and skipped and the loop goes on with the next one.
                        JSONObject obj = array.getJSONObject(v);
                        if (obj != null) {
                            OauthVendor vendor = gson.fromJson(obj.toString(), OauthVendor.class);

                            if (vendor != null) {
                                mVendors.add(vendor);
                            }
                        }
                    } catch (JSONException e) {
                        sLogger.log(TAG, "Parse vendors...", true);
                        sLogger.log(TAG, e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public List<OauthVendor> getVendors() {
        return  mVendors;
    }
}
