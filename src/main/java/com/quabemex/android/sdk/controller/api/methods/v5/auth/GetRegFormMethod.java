/*
 * Describes a GET request to the "registration" endpoint, using the base class's parameters and
 * response handling as they are.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class GetRegFormMethod extends BaseApiV5Method
{
    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod()
    {
        return "registration";
    }
}
