/*
 * Signs a user in through the Facebook SDK and passes the resulting access token to the base
 * class's OAuth post. doInitialize checks that the SDK singleton has a context, keeps any token
 * the Facebook SDK already holds, and reports success synchronously through finishInit.
 * startAuthorization either reuses that saved token or registers the login callback and opens a
 * read-permission login. The host activity must forward onActivityResult so the CallbackManager
 * can deliver the login outcome. A successful login, or a reused token, leads to a Graph "me"
 * request whose completion calls tryToAuthorize with token, user id and expiry, while failures go
 * through onAuthorizationError, which also logs out of Facebook.
 */
package com.quabemex.android.sdk.dao.auth.social.strategy.implementation;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.auth.OauthVendor;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationCallback;
import com.quabemex.android.sdk.dao.auth.social.strategy.BaseAuthStrategy;
import com.quabemex.android.sdk.dao.auth.social.strategy.SocialAuthorizationStrategy;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookAuth extends BaseAuthStrategy {

    private static final String TAG = FacebookAuth.class.getSimpleName();
    /**
     * Kept by doInitialize so that finishInit can report to it; it stays null when initialization
     * stops early for lack of a context.
     */
    private SocialAuthorizationStrategy.SocialAuthorizationInitializationCallback mInitCallback;

    /**
     * Created once per instance; it only delivers login results when onActivityResult forwards
     * them to it.
     */
    private CallbackManager mFacebookCallbackManager = CallbackManager.Factory.create();
    /**
     * Token that startAuthorization reuses; it is set at initialization if the SDK already holds
     * one, or after a successful login.
     */
    private AccessToken mAccessToken;

    /**
     * Registered with LoginManager in startAuthorization; success moves on to the Graph request,
     * while cancel and error both end in this class's onAuthorizationError override.
     */
    private FacebookCallback<LoginResult> mFacebookResultFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            sLogger.log(TAG, "Facebook Result Callback. On Success");
            sLogger.log(TAG, "Dp graph request. New me request.");
            sLogger.log(TAG, "Current access token: " + AccessToken.getCurrentAccessToken());
            // Reads the SDK's current token rather than the one carried in loginResult, so
            // requestGraphMe works from the same source it queries again later.
            mAccessToken = AccessToken.getCurrentAccessToken();
            requestGraphMe(mAccessToken);
        }

        @Override
        public void onCancel() {
            sLogger.log(TAG, "Facebook Result Callback. On Cancel");
            // Qualified call to the outer override, so a cancelled login both notifies the
            // callback and logs out.
            FacebookAuth.this.onAuthorizationError();
        }

        @Override
        public void onError(FacebookException e) {
            sLogger.log(TAG, "Facebook Result Callback. On Error: " + e);
            onAuthorizationError();
        }
    };

    public FacebookAuth(Activity activity, SocialAuthorizationCallback callback) {
        super(activity, callback);
    }

    @Override
    protected void doInitialize(SocialAuthorizationStrategy.SocialAuthorizationInitializationCallback callback) {
        // Without a context from the SDK singleton, initialization reports failure, so the factory
        // calls onCreationFailed and no manager is built.
        if (QuabemexSDK.getInstance().getWeakContext() == null) {
            if (callback != null) {
                callback.onInitialized(false);
            }
            return;
        }
        mInitCallback = callback;
        sLogger.log(TAG, "Do initialize with facebook SDK version " + FacebookSdk.getSdkVersion());
        AccessToken token;
        // Asks the Facebook SDK to include access tokens in its own logging.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        sLogger.log(TAG, "Check token...");
        token = AccessToken.getCurrentAccessToken();
        sLogger.log(TAG, "Current access token value: " + token);
        if (token != null) {
            sLogger.log(TAG, "Save access token");
            mAccessToken = token;
        } else {
            sLogger.log(TAG, "Access token isn't available");
        }
        // Reached whether or not a token was found; a missing token only changes the branch
        // startAuthorization takes.
        finishInit();
    }

    protected void finishInit() {
        sLogger.log(getTagName(), "Facebook SDK initialization complete");
        if(mInitCallback != null) {
            mInitCallback.onInitialized(true);
        }
    }

    @Override
    public void startAuthorization() {
        sLogger.log(TAG, "Start authorization. Token available: " + (mAccessToken != null));
        // No saved token: register the login callback and open the Facebook login screen asking
        // for email, birthday and photos; the outcome arrives through onActivityResult.
        if(mAccessToken == null) {
            sLogger.log(TAG, "Get the new access token");
            LoginManager.getInstance().registerCallback(mFacebookCallbackManager, mFacebookResultFacebookCallback);
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "user_birthday", "user_photos"));
        } else {
            sLogger.log(TAG, "Start with existing token");
            requestGraphMe(mAccessToken);
        }
    }

    /**
     * A null token fails at once; otherwise an asynchronous "me" request runs, and its callback
     * either hands an error response to LoginManager.resolveError or posts the current token.
     */
    private void requestGraphMe(AccessToken accessToken) {
        sLogger.log(TAG, "Request graph 'me' with token: " + accessToken);
        if(accessToken == null) {
            this.onAuthorizationError();
        } else {
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, final GraphResponse response) {
                            // Falls back to the response's JSON when the parsed object is null; a
                            // null result or one with an "error" key is treated as an error.
                            if(object == null) object = response.getJSONObject();
                            sLogger.log(TAG, "Facebook Graph Request Callback. On Complete");
                            if (object == null || object.has("error")) {
                                sLogger.log(TAG, "Resolve error through Login Manager");
                                LoginManager.getInstance().resolveError(getActivity(), response);
                            } else {
                                AccessToken session = AccessToken.getCurrentAccessToken();
                                sLogger.log(TAG, "Access token now: " + session);
                                // Expiry is sent as String.valueOf of the token's expiry Date, not
                                // as a number of seconds.
                                tryToAuthorize(
                                        session.getToken(),
                                        session.getUserId(),
                                        String.valueOf(session.getExpires()));
                            }
                        }
                    });

            request.executeAsync();
        }
    }

    /**
     * Every failure path notifies the callback first and then logs the user out of Facebook.
     */
    @Override
    protected void onAuthorizationError() {
        super.onAuthorizationError();
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's onActivityResult, otherwise the login callback never
        // fires.
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected OauthVendor getVendor() {
        // Vendor handed to postOauthAuthorization by tryToAuthorize; a new instance is made on
        // each call.
        return new OauthVendor("facebook");
    }

    @Override
    protected String getTagName() {
        return FacebookAuth.class.getSimpleName();
    }
}
