/*
 * A parameterless v5 API call that issues a GET to the "profile/mini" path. createParser supplies
 * a ProfileParser for the response, and getProfileParser hands back the stored parser as that
 * type.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.users;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.users.ProfileParser;

public class GetMiniProfileMethod extends BaseApiV5Method {

    /**
     * Create an instance of the API method with given parameters.
     */
    public GetMiniProfileMethod () {
        super();
    }


    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "profile/mini";
    }

    /**
     * @see BaseApiV5Method#getResponseParser()
     * @return parser analog casted to the real class
     */
    public ProfileParser getProfileParser(){
        // Returns null when no parser is stored yet or the stored one is of another class, so
        // callers must null-check before reading the profile.
        return mParser != null && ProfileParser.class.isInstance(mParser) ? (ProfileParser)mParser : null;
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response) {
        return new ProfileParser(response);
    }
}
