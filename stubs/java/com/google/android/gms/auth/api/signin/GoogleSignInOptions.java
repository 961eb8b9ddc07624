/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google sign-in in Play
 * services, a program on the device that Robolectric lacks): what a sign-in asks for.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Sign-in options; the stand-in sign-in does not read them.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    /**
     * Builds options from a base.
     */
    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
