/*
 * Runs a search with PUT, sending either a navigation state or a filter tag, plus a result limit,
 * and reads results through a SearchResultParser. The body is built on the parent's JSON, logged
 * in full, and returned even when a put fails.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.search;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.search.SearchResultParser;
import com.quabemex.android.sdk.dao.search.SearchFilter;
import com.quabemex.android.sdk.dao.search.SearchNavigation;

import org.json.JSONException;
import org.json.JSONObject;

public class PutSearchMethod extends BaseApiV5Method {

    private static final String TAG = PutSearchMethod.class.getSimpleName();

    private int mLimit;
    private SearchFilter mFilter;
    private SearchNavigation mNavigation;

    public PutSearchMethod(SearchFilter filter, SearchNavigation navigation, int limit) {
        mFilter = filter;
        mNavigation = navigation;
        mLimit = limit;
    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject rval = super.getPostJSONData();
        try {
            // Navigation takes precedence: when it is set the filter is not sent, so mFilter must
            // be non-null only when navigation is null, or getTag throws.
            if (mNavigation == null) {
                rval.put(Keys.KEY_FILTER, mFilter.getTag());
            } else {
                // Gson turns the navigation into a string, which is parsed back into a JSONObject
                // so it nests as an object rather than a quoted string.
                rval.put(Keys.KEY_NAVIGATION, new JSONObject(new Gson().toJson(mNavigation)));
            }

            // The limit is skipped if the filter or navigation put throws first.
            rval.put(Keys.KEY_LIMIT, mLimit);
        } catch (JSONException e) {
            sLogger.log(TAG, "Error while adding post data:", e);
        }
        sLogger.log(TAG, "Search request: " + rval.toString());
        return rval;
    }

    public SearchResultParser getSearchResultParser() {
        SearchResultParser rval = null;
        if (mParser != null && SearchResultParser.class.isInstance(mParser)) {
            rval = (SearchResultParser) mParser;
        }
        return rval;
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData apiResponse) {
        return new SearchResultParser(apiResponse);
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.PUT;
    }

    @Override
    public String getMethod() {
        return "search";
    }

    private interface Keys {
        String KEY_FILTER = "filter";
        String KEY_LIMIT = "limit";
        String KEY_NAVIGATION = "navigation";
    }
}
