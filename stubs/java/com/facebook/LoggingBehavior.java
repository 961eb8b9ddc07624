/*
 * Stand-in for com.facebook.LoggingBehavior (Facebook Android SDK, not rebuilt here).
 */
package com.facebook;

/**
 * What the Facebook SDK logs.
 */
public enum LoggingBehavior {
    INCLUDE_ACCESS_TOKENS
}
