/*
 * Lists message folders with a GET to folders, with replies parsed through BaseMessengerMethod's
 * MessengerParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

public class GetFoldersMethod extends BaseMessengerMethod {
    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "folders";
    }
}
