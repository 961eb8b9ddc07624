/*
 * Maps a social network type to a new album-loading strategy bound to the given activity;
 * VKONTAKTE and FACEBOOK are handled, any other value throws IllegalArgumentException, and a null
 * type throws NullPointerException at the switch.
 */
package com.quabemex.android.sdk.dao.photo.social;

import android.app.Activity;

import com.quabemex.android.sdk.dao.photo.PhotoManager;

public class LoadAlbumsStrategyFactory {

    public static LoadAlbumsStrategy createSocialLoadAlbumsStrategy(Activity activity, PhotoManager.SocialNetworkType socialType) {
        switch (socialType) {
            case VKONTAKTE: return new LoadVkAlbumsStrategy(activity);
            case FACEBOOK: return new LoadFacebookAlbumsStrategy(activity);
            default: throw new IllegalArgumentException("Unknown social network type");
        }
    }

}
