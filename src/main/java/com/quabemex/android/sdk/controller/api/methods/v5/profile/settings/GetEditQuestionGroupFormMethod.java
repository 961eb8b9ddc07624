/*
 * Builds a GET form request for the question-groups path, optionally narrowed by a tag sent as a
 * query parameter.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.profile.settings;

import android.text.TextUtils;

import com.quabemex.android.sdk.controller.api.methods.v5.complains.GetFormMethod;

import java.util.List;

public class GetEditQuestionGroupFormMethod extends GetFormMethod {

    private String mTag;

    public GetEditQuestionGroupFormMethod() {
        super("/question_groups/");
    }

    public GetEditQuestionGroupFormMethod(String tag) {
        this();
        mTag = tag;
    }


    @Override
    protected List<HttpGetParameter> createHttpGetParameters() {
        // Keeps the parent's parameters and appends tag only when it is non-null and non-empty;
        // the no-argument constructor leaves it null, so nothing is added.
        List<HttpGetParameter> rval = super.createHttpGetParameters();
        if (!TextUtils.isEmpty(mTag)) {
            rval.add(new HttpGetParameter(Keys.KEY_TAG, mTag));
        }
        return rval;
    }

    private interface Keys {
        String KEY_TAG = "tag";

    }
}
