/*
 * Fetches the settings list with a GET on the settings path and reads the reply through a
 * SettingsListParser, which callers get from getSettingsListParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.profile.settings;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.profile.settings.SettingsListParser;

public class GetSettingsListMethod extends BaseApiV5Method {

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "settings";
    }

    public SettingsListParser getSettingsListParser() {
        // Gives null while mParser is null or of another parser type; the isInstance test also
        // rejects null, so the cast cannot fail.
        SettingsListParser rval = null;
        if (mParser != null&& SettingsListParser.class.isInstance(mParser)) {
            rval = (SettingsListParser) mParser;
        }
        return rval;
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData apiResponse) {
        return new SettingsListParser(apiResponse);
    }
}
