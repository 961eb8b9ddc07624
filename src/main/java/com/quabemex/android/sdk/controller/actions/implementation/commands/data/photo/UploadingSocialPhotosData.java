/*
 * Carries only an integer request id for a social photo upload, set once by the sole constructor
 * and exposed through getRequestId.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class UploadingSocialPhotosData extends BaseActionData {

    private int mRequestId;

    public UploadingSocialPhotosData(int requestId) {
        mRequestId = requestId;
    }

    public int getRequestId() {
        return mRequestId;
    }
}
