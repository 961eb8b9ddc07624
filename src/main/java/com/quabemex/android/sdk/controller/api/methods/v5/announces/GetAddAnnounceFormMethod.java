/*
 * Describes a GET request to announce/add/onestep that fetches the form for creating an announce,
 * using only the base class parameters.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class GetAddAnnounceFormMethod extends BaseApiV5Method
{
    public GetAddAnnounceFormMethod()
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
        return "announce/add/onestep";
    }


}
