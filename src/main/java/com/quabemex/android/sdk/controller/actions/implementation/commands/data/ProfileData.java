package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import com.quabemex.android.sdk.dao.auth.Profile;

/**
 * Carries the current user's Profile as action data; getProfile returns the instance given here.
 */
public class ProfileData extends BaseActionData {

    private Profile mProfile;

    /**
     * creates instance of profile with data received from backend.
     *
     * @param mProfile Instance of  {@link Profile} holding all the
     *                     data relevant to the current user received from server.
     */
    public ProfileData(Profile mProfile) {
        this.mProfile = mProfile;
    }

    /**
     * getting the profile instance.
     *
     */
    public Profile getProfile() {
        return mProfile;
    }
}
