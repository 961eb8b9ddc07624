/*
 * Stand-in for com.facebook.login.LoginResult (Facebook Android SDK, not rebuilt here).
 */
package com.facebook.login;

import java.util.Set;

/**
 * The outcome of a successful login.
 */
public class LoginResult {
    private final Set<String> mRecentlyGrantedPermissions;

    public LoginResult(Set<String> recentlyGrantedPermissions) {
        mRecentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return mRecentlyGrantedPermissions;
    }
}
