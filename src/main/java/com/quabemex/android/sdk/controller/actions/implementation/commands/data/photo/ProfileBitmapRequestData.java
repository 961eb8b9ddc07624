/*
 * Asks for a profile picture as a bitmap of a given size in dp, optionally clipped to a circle;
 * the two-int constructor leaves clipping off.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class ProfileBitmapRequestData extends BaseActionData {

    private int profileId;
    /**
     * Kept as given, with no check for zero or negative sizes.
     */
    private int dimensionDp;
    private boolean clipToCircle = false;

    public ProfileBitmapRequestData(int profileId, int dimensionDp) {
        this.profileId = profileId;
        this.dimensionDp = dimensionDp;
    }

    public ProfileBitmapRequestData(int profileId, int dimensionDp, boolean needClipToCircle) {
        this.profileId = profileId;
        this.dimensionDp = dimensionDp;
        clipToCircle = needClipToCircle;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getDimensionDp() {
        return dimensionDp;
    }

    public boolean isClipToCircle() {
        return clipToCircle;
    }
}
