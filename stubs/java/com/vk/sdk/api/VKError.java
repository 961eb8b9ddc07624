/*
 * Stand-in for com.vk.sdk.api.VKError (VK Android SDK, not rebuilt here). The stand-in SDK makes no
 * errors.
 */
package com.vk.sdk.api;

/**
 * A VK API or authorization error.
 */
public class VKError {
}
