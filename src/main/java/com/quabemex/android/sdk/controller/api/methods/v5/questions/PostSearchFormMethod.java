/*
 * Posts a filled search form to the questions path and reads each reply as a questions feed.
 * Paging values go to the parent together with the form, while the one-argument constructor leaves
 * paging to the parent.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.questions;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFeedRequestMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.questions.QuestionsFeedParser;

public class PostSearchFormMethod extends PostFeedRequestMethod {
    /**
     * start and limit are passed on unchanged; this class does not check their range.
     */
    public PostSearchFormMethod(int start, int limit, FormBuilder form) {
        super(start, limit, form);
    }

    public PostSearchFormMethod(FormBuilder form) {
        super(form);
    }

    @Override
    public String getMethod() {
        return "questions";
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData apiResponse) {
        return new QuestionsFeedParser(apiResponse);
    }
}
