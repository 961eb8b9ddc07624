/*
 * Wraps a single SocialPhotosUploadStatus object so it can travel as action data; the constructor
 * stores the reference as given, with no null check, and the getter returns that same reference.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.photo.social.SocialPhotosUploadStatus;

public class UploadingSocialPhotosStatusData extends BaseActionData{

    private SocialPhotosUploadStatus mSocialPhotosUploadStatus;

    public UploadingSocialPhotosStatusData(SocialPhotosUploadStatus socialPhotosUploadStatus) {
        mSocialPhotosUploadStatus = socialPhotosUploadStatus;
    }

    public SocialPhotosUploadStatus getSocialPhotosUploadStatus() {
        return mSocialPhotosUploadStatus;
    }
}
