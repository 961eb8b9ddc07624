/*
 * Describes a GET request to the "credentials" endpoint and supplies a CredentialsParser. The
 * response handling inherited from BaseApiV5Method therefore reads the reply with that parser
 * instead of the default one.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.users.CredentialsParser;

public class GetCredentialsMethod extends BaseApiV5Method
{
    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod()
    {
        return "credentials";
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response)
    {
        // Wraps only the given response data: no field of this method object is passed to the
        // parser.
        return new CredentialsParser(response);
    }
}
