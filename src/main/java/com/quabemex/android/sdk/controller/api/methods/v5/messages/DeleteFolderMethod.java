/*
 * Deletes one message folder with an HTTP DELETE to folders/{id}, such as folders/12 for folder
 * 12, adding no parameters or body fields.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class DeleteFolderMethod extends BaseApiV5Method {

    private int mFolderId;

    public DeleteFolderMethod(int folderId) {
        this.mFolderId = folderId;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.DELETE;
    }

    @Override
    public String getMethod() {
        return "folders/" + mFolderId;
    }
}
