/*
 * Fetches one page of messages with a contact: a GET to contacts/{subjectId}/ carrying offset and
 * limit query parameters. MessagesParser reads the reply, and getMessagesParser returns that
 * parser afterwards. The three fields are protected and can be read or changed by subclasses
 * before the request is built.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessagesParser;

import java.util.List;

public class GetContactMessagesMethod extends BaseApiV5Method {

    protected int subjectId;
    protected int offset;
    protected int size;

    public GetContactMessagesMethod(int subjectId, int offset, int size) {
        this.subjectId = subjectId;
        this.offset = offset;
        this.size = size;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters() {
        List<HttpGetParameter> parameters = super.createHttpGetParameters();
        // size is sent as limit; for example, offset 40 and size 20 add offset=40 and limit=20
        // after whatever parameters the base class returns.
        parameters.add(new HttpGetParameter(KEYS.OFFSET, String.valueOf(offset)));
        parameters.add(new HttpGetParameter(KEYS.LIMIT, String.valueOf(size)));
        return parameters;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "contacts/" + subjectId + "/";
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
        return new MessagesParser(response);
    }

    public MessagesParser getMessagesParser() {
        // Null when nothing has been parsed yet or the stored parser is not a MessagesParser.
        ApiV5ResponseParser parser = getResponseParser();
        parser = parser != null && parser instanceof MessagesParser?(MessagesParser)parser:null;
        return (MessagesParser) parser;
    }

    private static final class KEYS {
        private static final String OFFSET = "offset";
        private static final String LIMIT = "limit";
    }
}
