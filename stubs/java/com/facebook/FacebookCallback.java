/*
 * Stand-in for com.facebook.FacebookCallback (Facebook Android SDK, not rebuilt here).
 */
package com.facebook;

/**
 * Told the outcome of a Facebook operation such as a login.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
