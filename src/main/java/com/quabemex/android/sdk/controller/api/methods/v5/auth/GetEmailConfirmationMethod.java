/*
 * Describes a GET request to "registration/confirm_email" and supplies an
 * EmailConfirmationStatusParser for its response. getStatusParser hands back the inherited mParser
 * field typed as that parser, when it holds one.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.auth;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.EmailConfirmationStatusParser;

public class GetEmailConfirmationMethod extends BaseApiV5Method
{
    @Override
    public HttpMethod getType()
    {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod()
    {
        return "registration/confirm_email";
    }

    public EmailConfirmationStatusParser getStatusParser()
    {
        EmailConfirmationStatusParser result = null;
        // Returns null when no parser is stored or when mParser holds another parser type.
        // isInstance already rejects null, so the first check only makes that case explicit.
        if (mParser != null && EmailConfirmationStatusParser.class.isInstance(mParser))
        {
            result = (EmailConfirmationStatusParser) mParser;
        }
        return result;
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response)
    {
        return new EmailConfirmationStatusParser(response);
    }
}
