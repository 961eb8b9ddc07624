package com.quabemex.android.sdk.dao.auth.social;

import android.app.Activity;

/**
 * Main principle of social factories (like this or different) is create
 * instances of social authorization manager and create appropriate strategies
 * for them.
 *
 * Note that this factory provides single manager and for each manager only single
 * authorization adapter from {@link SocialAuthorizationManager#getAdapter()} is possible.
 * Otherwise it will be working unexpectedly!
 *
 * Note: there isn't any restrictions for creating authorization adapter after successful
 * initialization. However, it's recommended to create manager only for
 * current {@link Activity} instance. Also don't work with managers which are initialized
 * for destroyed yet activities.
 *
 * This means, that developer MUST track all lifecycle events yourself.
 * Adapter might be initialized one or serial times and MUST be correctly
 * initialized before {@link SocialAuthorizationManager#startAuthorization()}.
 */
public interface SocialAuthorizationFactory {

    /**
     * Creates social authorization manager in case of successful adapter initialization.
     * It's designed to create adapters in serial/parallel mode. Separated firing allows
     * to perform post initialization tasks right after adapter initialization was finished.
     *
     * @param activity - activity reference is used to create adapter.
     * @param type - type of vendor to create {@link SocialAuthorizationAdapter}
     * @param callback - list of callback to notify about process results
     */
    void createSocialAuthorizationAdapter(Activity activity,
                                          SocialAuthorizationFactory.VendorType type,
                                          SocialAuthorizationCallback callback);

    /**
     * Vendor types available to create adapter.
     */
    enum VendorType {
        /**
         * Each constant needs a matching case in SocialAuthorizationFactoryImpl, which builds
         * GoogleAuth, FacebookAuth or VkontakteAuth from it. A constant with no case there makes
         * adapter creation throw IllegalArgumentException instead of reporting through the
         * callback.
         */
        GOOGLE_PLUS,
        FACEBOOK,
        VKONTAKTE
    }
}
