/*
 * Describes a POST to "/profile/restore/" that adds the query parameter agree=true to the base
 * class's parameters on every call.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import java.util.List;

public class RestoreProfileMethod extends BaseApiV5Method
{

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod()
    {
        return "/profile/restore/";
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters()
    {
        List<HttpGetParameter> params = super.createHttpGetParameters();
        // Appended to the list the base class returns, so that list must accept additions.
        params.add(new HttpGetParameter("agree", "true"));
        return params;
    }
}
