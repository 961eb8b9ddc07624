/*
 * Empties one message folder with a POST to folders/{id}/clear, for example folders/3/clear for
 * folder 3; no body fields are added.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class ClearFolderMethod extends BaseApiV5Method {

    private int mFolderId;

    public ClearFolderMethod(int folderId) {
        this.mFolderId = folderId;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod() {
        return "folders/" + mFolderId + "/clear";
    }
}
