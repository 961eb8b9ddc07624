/*
 * Reads one message folder with a GET to folders/{id}, for example folders/5, and inherits
 * MessengerParser handling from BaseMessengerMethod.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

public class GetFolderMethod extends BaseMessengerMethod {

    private int mFolderId;

    public GetFolderMethod(int folderId) {
        this.mFolderId = folderId;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "folders/" + mFolderId;
    }
}
