/*
 * Fetches one page of messages for the contact or user held in a TypedId as a GET request. The
 * offset and size given at construction go out as query parameters after the parent's own, the
 * path depends on the id type, and once a response is parsed its MessagesParser can be read back
 * through getMessagesParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessagesParser;
import com.quabemex.android.sdk.model.TypedId;

import java.util.List;

/**
 * Retrieves messages for contact or user. Need to pass also page offset
 * and page limits.
 * 
 */
public class GetMessagesMethod extends TypedIdMethod {

    private int mOffset;

    private int mSize;

    interface Keys {
        String OFFSET = "offset";
        String LIMIT = "limit";
    }

    public GetMessagesMethod(TypedId typedId, int offset, int size) {
        super(typedId);
        mOffset = offset;
        mSize = size;
    }

    @Override
    protected List<BaseApiMethod.HttpGetParameter> createHttpGetParameters() {
        List<BaseApiMethod.HttpGetParameter> list = super.createHttpGetParameters();
        // The parent's list is extended rather than replaced; offset 20 and size 10 add offset=20
        // and limit=10.
        list.add(new BaseApiMethod.HttpGetParameter(Keys.OFFSET, String
                .valueOf(mOffset)));
        list.add(new BaseApiMethod.HttpGetParameter(Keys.LIMIT, String
                .valueOf(mSize)));
        return list;
    }

    @Override
    public String getMethod() {
        String result = super.getMethod();
        // Only user ids get the extra segment: user 42 gives users/42/chat, while contact 7 stays
        // contacts/7.
        if (getTypedId().getType() == TypedId.IdType.USER) {
            result += "/chat";
        }
        return result;
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
        return new MessagesParser(response);
    }

    public MessagesParser getMessagesParser() {
        ApiV5ResponseParser responseParser = getResponseParser();

        // Gives null when there is no parser or it has another type, since instanceof is false for
        // null.
        return (responseParser instanceof MessagesParser) ? (MessagesParser) responseParser
                : null;
    }

    /**
     * Replaces the POST that TypedIdMethod would otherwise report.
     */
    @Override
    public BaseApiMethod.HttpMethod getType() {
        return BaseApiMethod.HttpMethod.GET;
    }
}
