/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google sign-in in Play
 * services, a program on the device that Robolectric lacks): a signed-in account, made on this machine
 * with an id and an id token only.
 */
package com.google.android.gms.auth.api.signin;

/**
 * The signed-in user.
 */
public class GoogleSignInAccount {
    private final String mId;
    private final String mIdToken;

    public GoogleSignInAccount(String id, String idToken) {
        mId = id;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }
}
