package com.quabemex.android.sdk.controller.api.methods;

import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;

/**
 * Common interface for all API methods
 */
public interface ApiMethod {

    /**
     * Tries to execute this method to server.
     */
    void execute();

    /**
     * Checks is this method execute is successful (sended to server and got response without some errors)
     *
     * @return <code>true</code> if method executing is successful - means no network errors and server returned normal response
     * <code>false</code> in other case
     */
    boolean isSuccessful();

    /**
     * Gets access to response parser for this API method.
     *
     * @return already initialized response parser or <code>null</code> if execution wasn't done yet.
     */
    BaseApiResponseParser getResponseParser();

}
