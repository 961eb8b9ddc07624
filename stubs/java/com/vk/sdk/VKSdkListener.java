/*
 * Stand-in for com.vk.sdk.VKSdkListener (VK Android SDK, not rebuilt here).
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

/**
 * Told the outcome of VK authorization.
 */
public abstract class VKSdkListener {
    public abstract void onCaptchaError(VKError captchaError);

    public abstract void onTokenExpired(VKAccessToken expiredToken);

    public abstract void onAccessDenied(VKError authorizationError);

    public void onReceiveNewToken(VKAccessToken newToken) {
    }
}
