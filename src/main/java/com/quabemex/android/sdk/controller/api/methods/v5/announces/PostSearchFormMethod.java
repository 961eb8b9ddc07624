/*
 * Describes a paged search for announces as a POST to announce/search, the path inherited from the
 * search-form request. The query string carries allLang=true on top of the base parameters, and
 * the JSON body carries the whole filled search form plus the offset and limit. The reply goes to
 * an AnnouncesFeedParser rather than the single-announce parser. Paging is left to the caller:
 * each page needs a new instance with its own offset.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.bbs.AnnouncesFeedParser;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostSearchFormMethod extends GetSearchFormMethod
{

    private static final String TAG = "PostSearchFormMethod";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public static class API_KEYS
    {
        public static final String KEY_FORM_BUILDER = "search_form";
        public static final String KEY_REQ_TYPE = "reqType";
        public static final String KEY_REQ_TYPE_JSON = "json";
        public static final String KEY_ALL_LANG = "allLang";
        public static final String KEY_OFFSET = "offset";
        public static final String KEY_LIMIT = "limit";
    }

    private FormBuilder mSearchForm;
    /**
     * These defaults are always overwritten, because the only constructor takes both values.
     */
    private int mOffset = 0;
    private int mLimit = 10;

    /**
     * For the third page of ten results, pass offset 20 and limit 10; neither value is
     * range-checked here.
     */
    public PostSearchFormMethod(FormBuilder form, int offset, int limit)
    {
        mSearchForm = form;
        mOffset = offset;
        mLimit = limit;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters()
    {
        List<HttpGetParameter> parameters = super.createHttpGetParameters();
        // Asks for results in all languages; String.valueOf(true) sends the text true.
        parameters.add(new HttpGetParameter(API_KEYS.KEY_ALL_LANG, String.valueOf(true)));
        return parameters;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject data = super.getPostJSONData();

        try
        {
            // Unlike the add, answer and edit requests, this sends the whole form's filled JSON,
            // not just its first block.
            data.put(API_KEYS.KEY_FORM_BUILDER, mSearchForm.getFilledJSON());
            data.put(API_KEYS.KEY_OFFSET, mOffset);
            data.put(API_KEYS.KEY_LIMIT, mLimit);

        } catch (JSONException e)
        {
            e.printStackTrace();
            sLogger.log(TAG, "Paste search Form to the post request...");
            sLogger.log(TAG, e);
        }

        // Logs the whole body, so the search inputs and paging values appear in the log.
        sLogger.log(TAG, "Post json: " + data.toString());
        return data;
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response)
    {
        return new AnnouncesFeedParser(response);
    }


}
