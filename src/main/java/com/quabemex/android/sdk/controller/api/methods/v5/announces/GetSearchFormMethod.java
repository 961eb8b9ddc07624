/*
 * Describes a GET request to announce/search that fetches the search form, using only the base
 * class parameters.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class GetSearchFormMethod extends BaseApiV5Method
{

    public GetSearchFormMethod()
    {
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod()
    {
        return "announce/search";
    }


}
