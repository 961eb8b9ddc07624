/*
 * Pairs a profile id with an Android Bitmap for that profile and returns both unchanged; the
 * bitmap is held by reference, so callers share the same instance.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import android.graphics.Bitmap;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class ProfileBitmapData extends BaseActionData {
    private int profileId;
    private Bitmap bitmap;

    public ProfileBitmapData(int profileId, Bitmap bitmap) {
        this.profileId = profileId;
        this.bitmap = bitmap;
    }

    public int getProfileId() {
        return profileId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
