/*
 * Stand-in for com.google.android.gms.auth.api.Auth (Google sign-in in Play services, a program on the
 * device that Robolectric lacks). No real sign-in: the sign-in intent names no screen, and the result
 * the app hands back from onActivityResult is a signed-in account made on this machine (a numeric id
 * and a random UUID id token), or a cancelled sign-in when there is no result data.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.Random;
import java.util.UUID;

/**
 * Entry points of the auth APIs.
 */
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        /** One account per process, so repeated sign-ins are the same user. */
        private final String mUserId = String.valueOf(100000000L + new Random().nextInt(900000000));

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                    .setPackage(client.getContext().getPackageName());
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, new Status(12501, "Sign in cancelled"));
            }
            GoogleSignInAccount account = new GoogleSignInAccount(mUserId, UUID.randomUUID().toString());
            return new GoogleSignInResult(account, new Status(0, null));
        }
    };

    private Auth() {
    }
}
