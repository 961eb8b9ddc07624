package com.quabemex.android.sdk.dao.auth.social;

import android.content.Intent;
import android.os.Bundle;

/**
 * Important interface for all social authorization adapters.
 * Note that social auth process is very similar to activity. It has all the lifecycle
 * events, but is ready and is able to handle only between {@link #onCreate(Bundle)},
 * {@link #onActivityResult(int, int, Intent)} and {@link #onDestroy()} events.
 *
 * See examples: {@link com.quabemex.android.sdk.dao.auth.social.strategy.implementation.FacebookAuth},
 * {@link com.quabemex.android.sdk.dao.auth.social.strategy.implementation.GoogleAuth},
 * {@link com.quabemex.android.sdk.dao.auth.social.strategy.implementation.VkontakteAuth}
 */
public interface SocialAuthorizationAdapter {
    /**
     * In the beginning of {@link android.app.Activity#onCreate(Bundle)}. Adapter
     * is initializing.
     * @param savedInstanceState saved instance state, not null {@link Bundle} after instance
     *                           reinitialization or null
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * In the beginning of {@link android.app.Activity#onActivityResult(int, int, Intent)}.
     * Adapter is entitled for actions.
     * @param requestCode - request code
     * @param resultCode - success/cancel/fault
     * @param data - result data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * In {@link android.app.Activity#onResume()}.
     */
    void onResume();

    /**
     * In {@link android.app.Activity#onPause()}
     */
    void onPause();

    /**
     * In {@link android.app.Activity#onStop()}. Adapter must be de-initialized.
     */
    void onStop();

    /**
     * In {@link android.app.Activity#onDestroy()}. Adapter must be de-initialized.
     */
    void onDestroy();

    /**
     * Save important data. In {@link android.app.Activity#onSaveInstanceState(Bundle)}
     * @param outState
     */
    void onSaveInstanceState(Bundle outState);
}
