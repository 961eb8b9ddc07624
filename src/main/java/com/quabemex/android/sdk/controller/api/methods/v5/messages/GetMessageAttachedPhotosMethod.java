/*
 * Fetches the photos attached to one message. The path is the TypedIdMethod path for the given
 * TypedId followed by /get-attach-photos. The message id goes in a messageId query parameter, and
 * PhotosParser reads the reply.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.PhotosParser;
import com.quabemex.android.sdk.model.TypedId;

import java.util.List;

public class GetMessageAttachedPhotosMethod extends TypedIdMethod {
    private int mMessageId;

    public GetMessageAttachedPhotosMethod(TypedId typedId, int messageId) {
        super(typedId);
        mMessageId = messageId;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters() {
        List<HttpGetParameter> parameters = super.createHttpGetParameters();
        // Added after the parent's parameters, so any that the parent builds stay in place.
        parameters.add(new HttpGetParameter(Keys.MESSAGE_ID, mMessageId));
        return parameters;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return super.getMethod() + "/get-attach-photos";
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
        return new PhotosParser(response);
    }

    interface Keys {
        String MESSAGE_ID = "messageId";
    }
}
