/*
 * Parses a v6 API response. The constructor records the HTTP status and, when the base class
 * supplied a JSON body, reads the error code, message and data object from it. Success is judged
 * from the error code and the base class's connection-error flag. getError bundles the stored
 * error fields with the status into a ResponseError. Status helpers test for 401, 200, 204 and the
 * 2xx range.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.parse;

import android.text.TextUtils;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;

import org.json.JSONObject;

public class ApiV6ResponseParser extends BaseApiResponseParser
{
    protected String mErrorCode;
    protected String mErrorMessage;
    protected JSONObject mErrorData;
    protected int mStatusCode;

    private static final String TAG = "BaseApiV6ResponseParser";

    public ApiV6ResponseParser(ApiResponseParserData apiResponseParserData)
    {
        super(apiResponseParserData);

        mStatusCode = apiResponseParserData.getStatusCode();
        sLogger.log(TAG, "Status code: " + mStatusCode);

        if ( mJSON == null ) {
            sLogger.log( TAG, "Json unavailable", true );
        }
        else {
            sLogger.log(TAG, "Json available");
            // parse() is called from this constructor, so a subclass override runs before the
            // subclass's own constructor body and sees its fields still unset. GenericParser
            // therefore maps its model after super() returns.
            parse();
        }
    }

    @Override
    public boolean isAuthErrorOccurs() {
        return mStatusCode == 401;
    }

    @Override
    public boolean isUserAuthorized() {
        return mStatusCode != 401;
    }

    protected void parse() {
        if ( mJSON != null ) {
            // isNull is true both for a missing key and for a JSON null, so either case leaves
            // mErrorCode null. A numeric code such as 42 is read as the string "42".
            mErrorCode = mJSON.isNull(API_KEYS.KEY_ERROR_CODE) ? null : mJSON.optString(API_KEYS.KEY_ERROR_CODE, null);
            mErrorMessage = mJSON.optString(API_KEYS.KEY_ERROR_MESSAGE, null);
            mErrorData = mJSON.optJSONObject(API_KEYS.KEY_ERROR_DATA);
        }
    }

    @Override
    public BaseApiResponseParser.ResponseError getError() {
        return isSuccessful() ? null : new ResponseError(mErrorCode, mErrorMessage, mStatusCode, mErrorData);
    }

    @Override
    public boolean isSuccessful() {
        // The HTTP status is not consulted here. A response with no error code counts as
        // successful whatever its status; use isStatusSuccess to check the status.
        return !mThereWasConnectionError && TextUtils.isEmpty(mErrorCode);
    }

    /**
     * Return TRUE if status in [200...300)
     */
    public boolean isStatusSuccess() {
        return mStatusCode >= 200 && mStatusCode < 300;
    }

    public boolean isStatusOk() {
        return mStatusCode == 200;
    }

    public boolean isStatusNoContent() {
        return mStatusCode == 204;
    }

    public static class API_KEYS {
        public static final String KEY_ERROR_CODE = "code";
        public static final String KEY_ERROR_MESSAGE = "message";
        public static final String KEY_ERROR_HUMAN_MESSAGE = "humanMessage";
        public static final String KEY_ERROR_DATA = "data";
    }

    /**
     * getType returns the body's error code and getCode returns the HTTP status. For example, a
     * 404 with code "notFound" gives getType() "notFound" and getCode() 404.
     */
    public static class ResponseError implements BaseApiResponseParser.ResponseError {
        private String mCode;
        private String mMessage;
        private JSONObject mData;
        private int mHttpStatus;

        public ResponseError(String type, String message, int httpStatus, JSONObject data) {
            mCode = type;
            mMessage = message;
            mHttpStatus = httpStatus;
            mData = data;
        }

        @Override
        public String getMessage() {
            return mMessage;
        }

        @Override
        public String getType() {
            return mCode;
        }

        @Override
        public int getCode() {
            return mHttpStatus;
        }

        @Override
        public JSONObject getData() {
            return mData;
        }

        @Override
        public boolean equals(Object other) {
            return this == other || super.equals(other);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
