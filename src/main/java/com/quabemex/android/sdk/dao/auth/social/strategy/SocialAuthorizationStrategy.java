package com.quabemex.android.sdk.dao.auth.social.strategy;

import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationAdapter;

/**
 * Social strategy is inheritor of authorization adapter and appreciates
 * special contract for create and initialization processes.
 */
public interface SocialAuthorizationStrategy extends SocialAuthorizationAdapter {
    /**
     * Important initialization method which declare initialization logic.
     * @param callback actually simple returning callback to inform invoker about
     *                 adapter creation is successful or failed.
     */
    void initialize(SocialAuthorizationInitializationCallback callback);

    /**
     * Start authorization process. Latest step before authorization over auth vendor
     * is made.
     */
    void startAuthorization();

    /**
     * Callback for notifying about successful or failed results of
     * {@link SocialAuthorizationStrategy#initialize(SocialAuthorizationInitializationCallback)}
     */
    interface SocialAuthorizationInitializationCallback {
        /**
         * Returning callback
         * @param success - flag is used to verify current state
         */
        void onInitialized(boolean success);
    }
}
