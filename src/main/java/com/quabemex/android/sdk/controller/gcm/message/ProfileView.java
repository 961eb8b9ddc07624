package com.quabemex.android.sdk.controller.gcm.message;

/**
 * Representation the background process of view the another profile
 * 
 */
public class ProfileView extends Push {

    private static final String TAG = ProfileView.class.getSimpleName();

    /**
     * Carries only the base Push fields, with no message ids or author name.
     */
    @Override
    public PushType getType() {
        return PushType.ProfileView;
    }
}
