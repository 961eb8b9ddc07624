/*
 * Base for messenger requests whose replies are read by MessengerParser: createParser builds one
 * from the response, and getMessangerParser returns it afterwards.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessengerParser;

public abstract class BaseMessengerMethod extends BaseApiV5Method {

    public MessengerParser getMessangerParser() {
        // Null when no parser exists yet or the stored one is another type, so a subclass that
        // overrides createParser gets null here.
        ApiV5ResponseParser parser = getResponseParser();
        parser = parser != null && parser instanceof MessengerParser?(MessengerParser)parser:null;
        return (MessengerParser) parser;
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
        return new MessengerParser(response);
    }

}
