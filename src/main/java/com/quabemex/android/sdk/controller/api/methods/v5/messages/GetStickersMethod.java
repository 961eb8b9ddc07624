/*
 * Requests the sticker list with a GET to contacts/stickers and parses the reply into a
 * StickersParser, which getStickersParser hands back typed.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.StickersParser;

/**
 * Retrieves stickers
 * 
 */
public class GetStickersMethod extends BaseApiV5Method {

    @Override
    public BaseApiMethod.HttpMethod getType() {
        return BaseApiMethod.HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "contacts/stickers";
    }

    /**
     * Each response is wrapped in a StickersParser, so getStickersParser below can cast it.
     */
    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
        return new StickersParser(response);
    }

    public StickersParser getStickersParser() {
        ApiV5ResponseParser responseParser = getResponseParser();

        // Returns null while no parser is held or if it has another type, because instanceof is
        // false for null.
        return (responseParser instanceof StickersParser) ? (StickersParser) responseParser
                : null;
    }

}
