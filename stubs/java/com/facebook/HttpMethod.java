/*
 * Stand-in for com.facebook.HttpMethod (Facebook Android SDK, not rebuilt here).
 */
package com.facebook;

/**
 * HTTP method of a Graph request.
 */
public enum HttpMethod {
    GET
}
