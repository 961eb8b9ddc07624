/*
 * Describes a GET request to the "login/builder" endpoint, taking its parameters and response
 * handling unchanged from BaseApiV5Method.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class GetAuthFormMethod extends BaseApiV5Method
{
    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod()
    {
        return "login/builder";
    }
}
