/*
 * Describes a GET request to "oauth/vendors" whose response is read by an OauthVendorsParser built
 * in createParser. getVendorsParser returns the inherited mParser cast to that type, or null when
 * it holds none or a different parser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.OauthVendorsParser;

public class GetOauthVendorsMethod extends BaseApiV5Method
{
    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod()
    {
        return "oauth/vendors";
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response)
    {
        return new OauthVendorsParser(response);
    }

    public OauthVendorsParser getVendorsParser()
    {
        OauthVendorsParser result = null;
        // isInstance is false for null, so a missing parser and a parser of another type both give
        // null.
        if (mParser != null && OauthVendorsParser.class.isInstance(mParser))
        {
            result = (OauthVendorsParser) mParser;
        }
        return result;
    }
}
