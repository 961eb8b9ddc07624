/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (Google sign-in in Play
 * services, a program on the device that Robolectric lacks).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * The outcome of a sign-in: an account on success.
 */
public class GoogleSignInResult {
    private final GoogleSignInAccount mAccount;
    private final Status mStatus;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        mAccount = account;
        mStatus = status;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }

    public Status getStatus() {
        return mStatus;
    }
}
