/*
 * Describes a GET request to announce/answer that fetches the form for answering one announce. The
 * announce is named by an id query parameter appended to the base parameters, and
 * PostAnswerFormMethod builds on this request to send the filled form.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import java.util.List;

public class GetAnswerFormMethod extends BaseApiV5Method
{

    /**
     * Nested so PostAnswerFormMethod can still reach it by its full name after hiding it with its
     * own key class.
     */
    public static class API_KEYS
    {
        public static final String KEY_ANNOUNCE_ID = "id";
    }

    private static final String TAG = "GetAnswerFormMethod";
    private String mId;

    public GetAnswerFormMethod(String announceId)
    {
        mId = announceId;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters()
    {
        List<HttpGetParameter> parameters = super.createHttpGetParameters();
        parameters.add(new HttpGetParameter(API_KEYS.KEY_ANNOUNCE_ID, mId));
        return parameters;
    }

    @Override
    public String getMethod()
    {
        return "announce/answer";
    }


}
