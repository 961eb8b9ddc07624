/*
 * Requests the questions search form with a GET on a fixed path; this class adds no parameters and
 * picks no parser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.questions;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class GetSearchFormMethod extends BaseApiV5Method {

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "questions/forms/search";
    }

}
