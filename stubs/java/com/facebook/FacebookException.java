/*
 * Stand-in for com.facebook.FacebookException (Facebook Android SDK, not rebuilt here).
 */
package com.facebook;

/**
 * An error of the Facebook SDK.
 */
public class FacebookException extends RuntimeException {
}
