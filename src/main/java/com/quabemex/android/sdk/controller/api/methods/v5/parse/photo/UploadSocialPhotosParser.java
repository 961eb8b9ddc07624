/*
 * Reads the integer request id from the response's "requestId" field once, in the constructor.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.photo;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class UploadSocialPhotosParser extends ApiV5ResponseParser {

    private int mRequestId;

    public UploadSocialPhotosParser(final ApiResponseParserData response) {
        super(response);
        parseRequest();
    }

    private void parseRequest() {
        // optInt returns 0 when the field is missing or not numeric, so callers see 0 in that
        // case.
        mRequestId = mJSON.optInt(Keys.KEY_REQUEST_ID);
    }

    public int getRequestId() {
        return mRequestId;
    }

    private interface Keys {
        String KEY_REQUEST_ID = "requestId";
    }
}
