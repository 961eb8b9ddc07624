/*
 * Sends a filled form with PUT to the same question-groups path that the GET form request uses,
 * adding the group tag to the body when one is given.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.profile.settings;

import android.text.TextUtils;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PutEditQuestionGroupFormMethod extends PostFormMethod {

    private final String mTag;

    public PutEditQuestionGroupFormMethod(FormBuilder form) {
        this(null, form);
    }

    public PutEditQuestionGroupFormMethod(String tag, FormBuilder form) {
        super(form);
        mTag = tag;
    }

    @Override
    public JSONObject getPostJSONData() {
        // The tag is added on top of the parent's body only when non-empty; if putting it fails,
        // the trace is printed and the body goes out without it.
        JSONObject rval = super.getPostJSONData();
        if (!TextUtils.isEmpty(mTag)) {
            try {
                rval.putOpt(Keys.KEY_TAG, mTag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rval;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.PUT;
    }

    @Override
    public String getMethod() {
        return "/question_groups/";
    }

    private interface Keys {
        String KEY_TAG = "tag";
    }
}
