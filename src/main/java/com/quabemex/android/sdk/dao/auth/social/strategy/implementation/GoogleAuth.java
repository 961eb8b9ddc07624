/*
 * Signs a user in with Google Sign-In through a GoogleApiClient and passes the returned ID token
 * to the base class's OAuth post. The constructor builds sign-in options asking for email and an
 * ID token. doInitialize requires an AppCompatActivity and creates a static client auto-managed by
 * that activity, which is shared across instances until onStop dismisses it. startAuthorization
 * launches the sign-in intent, and the activity must forward onActivityResult, which hands sign-in
 * results to handleSignInResult and retries sign-in after a fixed connection error. Connection
 * failures either start the Play services resolution or report an error and show the availability
 * error dialog.
 */
package com.quabemex.android.sdk.dao.auth.social.strategy.implementation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.quabemex.android.sdk.dao.auth.OauthVendor;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationCallback;
import com.quabemex.android.sdk.dao.auth.social.strategy.BaseAuthStrategy;
import com.quabemex.android.sdk.dao.auth.social.strategy.SocialAuthorizationStrategy;

/**
 * Social auth implementation for Google Plus.
 *
 */
public class GoogleAuth extends BaseAuthStrategy {

    private static final String TAG = GoogleAuth.class.getSimpleName();

    private static final String SERVER_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private static final String SERVER_WEB_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Two distinct request codes let onActivityResult tell sign-in results (63) from resolution
     * results (64); any other code is only logged.
     */
    private static final int SIGN_IN_REQUEST_CODE = 63;
    private static final int FIX_ERROR_REQUEST_CODE = 64;

    /**
     * Static, so every GoogleAuth instance shares one client; doInitialize reuses it until
     * dismissClient nulls it in onStop.
     */
    private static GoogleApiClient sGoogleApiClient;

    /**
     * Invoked by the auto-managed client when connecting fails.
     */
    private GoogleApiClient.OnConnectionFailedListener mConnectionFailedCallback = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            sLogger.log(getTagName(), "Google Plus client connection failed");
            if (result.hasResolution()) {
                sLogger.log(getTagName(), "...but has resolution");
                if (getCompatActivity() != null) {
                    try {
                        // The resolution's result comes back as FIX_ERROR_REQUEST_CODE and, with
                        // RESULT_OK, sign-in is retried; if the intent cannot be sent, the client
                        // tries to connect again.
                        result.startResolutionForResult(getCompatActivity(), FIX_ERROR_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        if (sGoogleApiClient != null)
                            sGoogleApiClient.connect();
                    }
                }
            } else {
                // No resolution: the authorization callback hears of the error first, then Play
                // services' error dialog is shown if one exists for the code.
                onAuthorizationError();
                if (getCompatActivity() != null) {
                    Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(getCompatActivity(), result.getErrorCode(), FIX_ERROR_REQUEST_CODE);
                    if (errorDialog != null) {
                        errorDialog.show();
                    }
                }
            }
        }
    };

    private GoogleSignInOptions mOptions;

    public GoogleAuth(Activity activity, SocialAuthorizationCallback callback) {
        super(activity, callback);
        // Default sign-in plus email and an ID token for the web client id; that ID token becomes
        // the oauthToken passed to tryToAuthorize.
        this.mOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(SERVER_WEB_ID)
                .build();
    }

    @Override
    protected void doInitialize(SocialAuthorizationStrategy.SocialAuthorizationInitializationCallback callback) {
        sLogger.log(getTagName(), "Init google api client...");
        AppCompatActivity activity = getCompatActivity();
        // Auto-management needs a FragmentActivity, so any other activity type fails
        // initialization and the factory reports onCreationFailed.
        if (getCompatActivity() == null) {
            sLogger.log(TAG, "There is no available AppCompatActivity", true);
            if (callback != null) callback.onInitialized(false);
        } else {
            // An existing client is kept; only dismissClient clears it.
            if (sGoogleApiClient == null) {
                sGoogleApiClient = createApiClient(activity);
            } else {
                sLogger.log(TAG, "Api client available");
            }
            sLogger.log(getTagName(), "Google plus client initialization success");
            // Success is reported synchronously; the connection itself is handled by
            // auto-management, not here.
            if (callback != null) callback.onInitialized(true);
        }
    }

    protected AppCompatActivity getCompatActivity() {
        // Returns null instead of throwing for any other Activity type, so every caller checks for
        // null.
        return AppCompatActivity.class.isInstance(getActivity()) ? (AppCompatActivity) getActivity() : null;
    }

    protected GoogleApiClient createApiClient(FragmentActivity activity) {
        sLogger.log(TAG, "Create new API Client");
        // enableAutoManage ties connect and disconnect to the activity lifecycle and sends
        // unresolved failures to mConnectionFailedCallback.
        return new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(activity, mConnectionFailedCallback)
                .addApi(Auth.GOOGLE_SIGN_IN_API, mOptions)
                .build();
    }

    @Override
    public void startAuthorization() {
        sLogger.log(getTagName(), "Start Google Auth process...");
        // Uses the static client, so this must run after a successful initialize and before onStop
        // nulls the client.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(sGoogleApiClient);
        getActivity().startActivityForResult(signInIntent, SIGN_IN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sLogger.log(TAG, String.format("On activity result. Result code/request: %d/%d", resultCode, requestCode));

        GoogleSignInResult result;
        // For example, requestCode 63 goes to handleSignInResult, 64 with RESULT_OK calls
        // startAuthorization again, and 64 with any other result, or an unknown code, is only
        // logged.
        switch (requestCode) {
            case SIGN_IN_REQUEST_CODE:
                sLogger.log(TAG, "Results for sign in request");
                result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                break;
            case FIX_ERROR_REQUEST_CODE:
                sLogger.log(TAG, "Results for fix error request");
                if (resultCode == Activity.RESULT_OK) {
                    sLogger.log(TAG, "Error fixed. Retry auth");
                    startAuthorization();
                } else {
                    sLogger.log(TAG, "Error don't fixed");
                }
                break;
            default:
                sLogger.log(TAG, "Unknown request results");
                break;
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        sLogger.log(TAG, "Handle sign in result: " + result.isSuccess());
        if (result.isSuccess()) {
            sLogger.log(TAG, "Sign in success");
            GoogleSignInAccount account = result.getSignInAccount();
            sLogger.log(TAG, String.format("Account name/email: %s/%s", account.getDisplayName(), account.getEmail()));
            sLogger.log(TAG, String.format("Account id: %s", account.getId()));
            // Posts the ID token, the account id and an empty expiry; the base class then reports
            // success, fetches a registration form, or reports an error.
            tryToAuthorize(account.getIdToken(), account.getId(), "");
        } else {
            sLogger.log(TAG, "Sign in fail");
            Status status = result.getStatus();
            status.getStatusMessage();
            sLogger.log(
                    TAG,
                    "Status: " + String.valueOf(status) +
                    ", status message: " + (status == null ? "null" : status.getStatusMessage()));
        }
    }

    /**
     * Releases the shared client, so a later start needs initialize to run again first.
     */
    @Override
    public void onStop() {
        sLogger.log(TAG, "On stop");
        dismissClient();
    }

    private void dismissClient() {
        sLogger.log(TAG, "Dismiss api client");
        AppCompatActivity activity = getCompatActivity();
        // stopAutoManage needs the activity the client is managed by; nulling the field lets the
        // next doInitialize build a fresh client.
        if(activity != null && sGoogleApiClient != null) {
            sGoogleApiClient.stopAutoManage(activity);
            sGoogleApiClient.disconnect();
            sGoogleApiClient = null;
        } else {
            sLogger.log(TAG, "Abort dismissing. Some thing is lost");
        }
    }

    @Override
    protected OauthVendor getVendor() {
        // Vendor name sent with the OAuth post by tryToAuthorize.
        return new OauthVendor("google");
    }

    @Override
    protected String getTagName() {
        return GoogleAuth.class.getSimpleName();
    }

    private boolean isPermitted() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }
}
