package com.quabemex.android.sdk.dao.auth.social.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;
import com.quabemex.android.sdk.dao.auth.OauthVendor;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationCallback;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

/**
 * Contract instance for social strategies.
 *
 */
public abstract class BaseAuthStrategy implements SocialAuthorizationStrategy {

    private static final String TAG = BaseAuthStrategy.class.getSimpleName();
    protected static final String DEFAULT_EXPIRY = "3600";

    private SocialAuthorizationCallback mAuthorizationCallback;
    private Activity mActivity;

    private AuthenticationManager mAuthManager;
    /**
     * Static, so it is read from the QuabemexSDK singleton when this class first loads. The SDK must
     * be set up before any strategy class is touched.
     */
    protected static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Callback is invoked with the result of posting OAuth authorization data.
     */
    private BaseCallbacks.SuccessCallback mPostOauthAuthorization = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String message) {
            sLogger.log(getTagName(), "Oauth success!");
            onAuthorizationSuccess();
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "Oauth fail: " + errorData);
            // Only the RegistrationInfoRequired type leads on to fetching the registration form. A
            // null errorData, or any other type, is reported as an authorization error.
            if (errorData != null && errorData.getType().equals(SDKActionErrorData.SDKErrorType.RegistrationInfoRequired)) {
                sLogger.log(getTagName(), "Additional info required for authorization. Making registration form request...");
                onRegistrationInfoRequired();
            } else {
                sLogger.log(getTagName(), "Oauth failed while posting info");
                onAuthorizationError();
            }
        }
    };

    /**
     * Second step of the registration path. On success the form goes to the caller; on failure the
     * whole authorization is reported as an error.
     */
    private BaseCallbacks.GetFormCallback mRegistrationFormCallback = new BaseCallbacks.GetFormCallback() {
        @Override
        public void onSuccess(int requestCode, FormBuilder formBuilder) {
            sLogger.log(getTagName(), "Required registration info was gotten");
            onAuthorizationInfoRequired(formBuilder);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(getTagName(), "Oauth failed while getting registration form");
            onAuthorizationError();
        }
    };


    /**
     * The activity is required. The callback may be null, in which case every notification below
     * is skipped.
     */
    public BaseAuthStrategy(Activity activity, SocialAuthorizationCallback callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Null activity reference is not accepted");
        }
        mActivity = activity;
        mAuthorizationCallback = callback;
        // Captured once per strategy from the user current at construction time. Later posts
        // always go through this same manager.
        mAuthManager = QuabemexSDK.getInstance().getCurrentUser().getAuthentication();
    }


    /**
     * Standard empty implementation. Most of clients don't need it.
     * @param requestCode - request code
     * @param resultCode - success/cancel/fault
     * @param data - result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Standard empty implementation. Most of clients don't need it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Standard empty implementation. Most of clients don't need it.
     */
    @Override
    public void onResume() {

    }

    /**
     * Standard empty implementation. Most of clients don't need it.
     */
    @Override
    public void onPause() {

    }

    /**
     * Standard empty implementation. Most of clients don't need it.
     */
    @Override
    public void onStop() {

    }

    /**
     * Standard empty implementation. Most of clients don't need it.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Standard empty implementation. Most of clients don't need it.
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void initialize(SocialAuthorizationStrategy.SocialAuthorizationInitializationCallback callback) {
        sLogger.log(getTagName(), "Start social client initialization process");
        doInitialize(callback);
    }

    /**
     * {@link Activity} instance provider.
     * @return initialized instance of {@link Activity}.
     */
    protected Activity getActivity() {
        return mActivity;
    }

    /**
     * Post OAuth action dispatcher.
     * @param oauthToken - token
     */
    protected void tryToAuthorize(String oauthToken, String userId, String expiry) {
        sLogger.log(TAG, "Try to authorize with " + getVendor());
        // Argument order differs from this method's own: expiry comes before userId in
        // postOauthAuthorization.
        mAuthManager.postOauthAuthorization(getVendor(), oauthToken, expiry, userId, mPostOauthAuthorization);
    }

    /**
     * If additional info is required, get form data.
     */
    protected void onRegistrationInfoRequired() {
        mAuthManager.getRegistrationForm(mRegistrationFormCallback);
    }

    /**
     * Support for authorization callback. Use only for outgoing calls
     *
     * @return callback reference
     */
    protected SocialAuthorizationCallback getAuthorizationCallback() {
        return mAuthorizationCallback;
    }

    /**
     * Verified  if callback reference exists
     *
     * @return true if callback isn't null, else returns false
     */
    protected boolean hasAuthorizationCallback() {
        return mAuthorizationCallback != null;
    }

    /**
     * Native vendor tool for implementing in inheritor classes.
     *
     * @return vendor for appropriate SDKs.
     */
    protected abstract OauthVendor getVendor();

    /**
     * Vendor-specific initialization, called from {@link #initialize(SocialAuthorizationInitializationCallback)}.
     * @param callback - should invoke after initialization was completed.
     */
    protected abstract void doInitialize(SocialAuthorizationInitializationCallback callback);

    /**
     * Social vendor-specific authorization invoker.
     */
    @Override
    public abstract void startAuthorization();

    /**
     * Notify callback if authorization was successful.
     */
    protected void onAuthorizationSuccess() {
        if (hasAuthorizationCallback()) {
            mAuthorizationCallback.onAuthorizationSuccess();
        }
    }

    /**
     * Notify callback if authorization was failed.
     */
    protected void onAuthorizationError() {
        if (hasAuthorizationCallback()) {
            mAuthorizationCallback.onAuthorizationError();
        }
    }

    /**
     * Notify callback if additional registration info is required to finish registration.
     * @param builder
     */
    protected void onAuthorizationInfoRequired(FormBuilder builder) {
        if (hasAuthorizationCallback()) {
            mAuthorizationCallback.onAuthorizationInfoRequired(builder);
        }
    }

    /**
     *
     * @return TAG of interested class
     */
    protected String getTagName() {
        // Default tag. Subclasses override it so their log lines carry their own class name.
        return SocialAuthorizationStrategy.class.getSimpleName();
    }
}
