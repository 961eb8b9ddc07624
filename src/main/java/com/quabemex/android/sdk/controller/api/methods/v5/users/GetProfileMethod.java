package com.quabemex.android.sdk.controller.api.methods.v5.users;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.users.ProfileParser;

import java.util.ArrayList;
import java.util.List;

public class GetProfileMethod extends BaseApiV5Method {

    private static final String TAG = GetProfileMethod.class.getSimpleName();

    /**
     * A set of constants for parameter keys in the HTTP query string.
     */
    private static final class API_KEYS {

        /**
         * Query key for makeHit. It is sent on every request (see createHttpGetParameters).
         */
        public static final String MAKE_HIT = "makeHit";

        // No constructor.
        private API_KEYS() {}
    }

    /**
     * The id of user to get profile for
     */
    private int profileId;

    /**
     * Defines if we want to make a hit on the user's profile
     */
    private boolean makeHit;

    /**
     * Create an instance of the API method with given parameters.
     * @param profileId the id of user to get the profile for
     * @see GetProfileMethod#GetProfileMethod(int, boolean)  
     */
    public GetProfileMethod (int profileId) {
        super();
        this.profileId = profileId;
        // Defaults to false. The parameter is still sent, as makeHit=false.
        this.makeHit = false;
    }

    /**
     * Create an instance of the API method with given parameters.
     * Constructor allow to set params
     * @param profileId the id of user to get the profile for
     * @param makeHit defines if we want to make a hit on the user's profile
     */
    public GetProfileMethod (int profileId, boolean makeHit) {
        super();
        this.profileId = profileId;
        this.makeHit = makeHit;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        // The id goes in the path, not the query string: 42 gives "users/42".
        return "users/" + profileId;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters() {
        List<HttpGetParameter> res = super.createHttpGetParameters();
        // The base may return null, so a fresh list is started and the makeHit parameter can
        // always be added.
        if(res == null) {
            res = new ArrayList<HttpGetParameter>();
        }
        // Always sent, as the text "true" or "false".
        res.add(new HttpGetParameter(API_KEYS.MAKE_HIT, String.valueOf(makeHit)));
        return res;
    }

    /**
     * @see BaseApiV5Method#getResponseParser()
     * @return parser analog casted to the real class
     */
    public ProfileParser getProfileParser(){
        // Null until a response has been parsed, or when the parser is not a ProfileParser.
        return mParser != null && ProfileParser.class.isInstance(mParser) ? (ProfileParser)mParser : null;
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response) {
        return new ProfileParser(response);
    }
}
