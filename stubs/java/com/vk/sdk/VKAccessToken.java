/*
 * Stand-in for com.vk.sdk.VKAccessToken (VK Android SDK, not rebuilt here): a token made on this machine
 * by the stand-in VKSdk.
 */
package com.vk.sdk;

/**
 * A VK user's access token.
 */
public class VKAccessToken {
    public String accessToken;
    public String userId;
    /** Lifetime in seconds. */
    public int expiresIn;
}
