/*
 * Bundles the raw text of one API response with its HTTP status code and a flag for a failed
 * connection; all three are set once in the constructor and only read afterwards.
 */
package com.quabemex.android.sdk.controller.api.methods.parse;

public class ApiResponseParserData {

    private String mResponse;
    private int mStatusCode;
    private boolean mConnectionError;

    public ApiResponseParserData(String response, int statusCode, boolean connectionError) {
        mResponse = response;
        mStatusCode = statusCode;
        mConnectionError = connectionError;
    }

    public String getResponse() {
        return mResponse;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isConnectionError() {
        return mConnectionError;
    }

}
