package com.quabemex.android.sdk.dao.auth.social;

import com.quabemex.android.sdk.dao.auth.social.strategy.SocialAuthorizationStrategy;

/**
 * Manager is single point of initialization and operation. It provides safe
 * interface for adapter starting social authorization operation, but not
 * adapter management. Each factory provides list of it's own adapters with appropriate
 * callbacks etc.
 */
public class SocialAuthorizationManager {

    /**
     * Never null after construction, so startAuthorization and getAdapter need no null checks.
     */
    private SocialAuthorizationStrategy mStrategy;

    protected SocialAuthorizationManager(SocialAuthorizationStrategy strategy) {
        if(strategy == null) {
            throw new IllegalArgumentException("Null strategy reference is not accepted");
        }
        mStrategy = strategy;
    }

    /**
     * Returns the strategy itself. The host activity must forward its lifecycle events to it,
     * because the manager forwards none.
     */
    public SocialAuthorizationAdapter getAdapter() {
        return mStrategy;
    }

    public void startAuthorization() {
        mStrategy.startAuthorization();
    }

}
