/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google sign-in in Play services,
 * a program on the device that Robolectric lacks): the type of Auth.GoogleSignInApi.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Starts a sign-in and reads its result.
 */
public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
