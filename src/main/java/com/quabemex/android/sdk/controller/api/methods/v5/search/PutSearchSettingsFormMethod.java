/*
 * Sends a search settings form with PUT, merging the form's filled values and an optional filter
 * into the parent's body. Without a form, the parent's body is sent unchanged and the filter is
 * dropped.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.search;

import android.text.TextUtils;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PutSearchSettingsFormMethod extends BaseApiV5Method {

    private static final String TAG = PutSearchSettingsFormMethod.class.getSimpleName();

    private String mFilter;

    private FormBuilder mFormBuilder;

    public PutSearchSettingsFormMethod(FormBuilder form) {
        this(form, null);
    }

    public PutSearchSettingsFormMethod(FormBuilder form, String filter) {
        mFormBuilder = form;
        if (filter != null) {
            mFilter = filter;
        }

    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject rval = super.getPostJSONData();
        try {
            if (mFormBuilder != null) {
                JSONObject jsonObject = mFormBuilder.getFilledJSON();
                // Each form key is copied in turn, replacing any same key from the parent's body.
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    rval.put(key, jsonObject.get(key));
                }

                // Written after the form keys, so it replaces a form value named filter: form
                // {"age":"18"} with filter "x" yields age 18 and filter x.
                if (!TextUtils.isEmpty(mFilter)) {
                    rval.put(Keys.KEY_FILTER, mFilter);
                }
            }

        } catch (JSONException e) {
            // A failing put is logged and the partly filled body is returned.
            sLogger.log(TAG, "Error while adding post data:", e);
        }
        return rval;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.PUT;
    }

    @Override
    public String getMethod() {
        return "search/form";
    }

    private interface Keys {
        String KEY_FILTER = "filter";
    }
}
