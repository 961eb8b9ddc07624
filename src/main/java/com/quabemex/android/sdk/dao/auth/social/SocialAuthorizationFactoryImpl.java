package com.quabemex.android.sdk.dao.auth.social;

import android.app.Activity;

import com.quabemex.android.sdk.dao.auth.social.strategy.BaseAuthStrategy;
import com.quabemex.android.sdk.dao.auth.social.strategy.SocialAuthorizationStrategy;
import com.quabemex.android.sdk.dao.auth.social.strategy.implementation.FacebookAuth;
import com.quabemex.android.sdk.dao.auth.social.strategy.implementation.GoogleAuth;
import com.quabemex.android.sdk.dao.auth.social.strategy.implementation.VkontakteAuth;

/**
 * Socials client factory implementation is used to create appropriate social auth
 * strategies for adapters. It's safe and stable interface for external calling with it's
 * own callbacks which are used to inform about initialization processes and
 * possibly authorization results.
 *
 * Also adapter creation is the only allowed way to start social authorization
 * operations, in difference safe point of initialization and operation
 * start will be lost.
 */
public class SocialAuthorizationFactoryImpl implements SocialAuthorizationFactory {

    @Override
    public void createSocialAuthorizationAdapter(Activity activity, VendorType type,
                                                              SocialAuthorizationCallback callback) {
        // Nothing is returned. The manager reaches the caller only through the callback, so a
        // caller passing a null callback never gets the manager or learns whether initialization
        // worked.
        SocialAuthorizationStrategy strategy = createSocialAuthorizationStrategy(activity, type, callback);
        initializeStrategy(strategy, callback);
    }

    /**
     * Make strategy which should be returned in callback
     * @return appropriate strategy
     */
    protected BaseAuthStrategy createSocialAuthorizationStrategy(Activity activity, SocialAuthorizationFactory.VendorType type,
                                                                 SocialAuthorizationCallback callback) {
        BaseAuthStrategy strategy = null;
        switch (type) {
            case GOOGLE_PLUS:
                strategy = new GoogleAuth(activity, callback);
                break;
            case FACEBOOK:
                strategy = new FacebookAuth(activity, callback);
                break;
            case VKONTAKTE:
                strategy = new VkontakteAuth(activity, callback);
                break;
            // Reached only by a constant with no case above. A null type never gets here, because
            // switching on a null enum throws NullPointerException first.
            default:
                throw new IllegalArgumentException("Incorrect vendor type");
        }
        return strategy;
    }

    private void initializeStrategy(final SocialAuthorizationStrategy strategy, final SocialAuthorizationCallback callback) {
        strategy.initialize(new SocialAuthorizationStrategy.SocialAuthorizationInitializationCallback() {
            @Override
            public void onInitialized(boolean success) {
                // A null callback is allowed. Initialization still runs, but its result is
                // dropped.
                if(callback != null) {
                    if(success) {
                        // The strategy is never null after the switch, so the manager's null check
                        // cannot fire here. The manager is built only on success.
                        callback.onCreated(new SocialAuthorizationManager(strategy));
                    } else {
                        callback.onCreationFailed();
                    }
                }
            }
        });
    }

}
