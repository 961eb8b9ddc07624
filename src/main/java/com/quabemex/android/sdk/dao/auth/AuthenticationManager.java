/*
 * Declares the authentication API: fetching and posting registration, login, phone status and
 * password-restore forms; OAuth sign-in with a token or through a WebView; logout; and queries for
 * OAuth vendors and email confirmation. Each request method returns an int and reports its outcome
 * later through the callback it was given. The WebView flow is driven by hookUpWebView and ended
 * by releaseWebView, and it reports through OauthAuthorizationCallback rather than a request code.
 */
package com.quabemex.android.sdk.dao.auth;

import android.webkit.WebView;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationFactory;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.model.AuthenticationModel;

import java.util.List;

public interface AuthenticationManager extends ActionsProvider {

    public SocialAuthorizationFactory getSocialAuthorizationFactory();

    public int getRegistrationForm(BaseCallbacks.GetFormCallback callback);

    public int getAuthForm(BaseCallbacks.GetFormCallback callback);

    public int getRealStatusConfirmForm(BaseCallbacks.GetFormCallback callback);

    public int postRealStatusPhoneForm(FormBuilder phoneForm,
            BaseCallbacks.PostFormCallback callback);

    public int postRealStatusCodeForm(FormBuilder codeForm,
            BaseCallbacks.PostFormCallback callback);

    public int postRegistrationForm(FormBuilder form,
            BaseCallbacks.PostFormCallback callback);

    public int postAuthForm(FormBuilder form, BaseCallbacks.PostFormCallback callback);

    /**
     * Signs in with a token obtained outside the WebView flow; the vendor, token, expiry and user
     * id are sent together in one request.
     */
    public int postOauthAuthorization(OauthVendor vendor, String token, String expiry,
            String userId, BaseCallbacks.SuccessCallback callback);

    public int logout(BaseCallbacks.SuccessCallback callback);

    public int brokeCookies(BaseCallbacks.SuccessCallback callback);

    public int getSupportedOauthVendors(OauthVendorsCallback callback);

    public int postRegistrationInfoForm(FormBuilder oauthRegForm,
            BaseCallbacks.PostFormCallback callback);

    /**
     * Starts the OAuth page flow in the given WebView for targetVendor; progress and the final
     * outcome arrive only through callback.
     */
    public void hookUpWebView(WebView webview, OauthVendor targetVendor,
            OauthAuthorizationCallback callback);

    /**
     * Ends the current WebView flow, after which its pending results are no longer delivered.
     */
    public void releaseWebView(WebView webview, OauthAuthorizationCallback callback);

    public int getEmailConfirmationStatus(EmailConfirmationStatusCallback callback);
    
    public int getRestorePasswordForm(BaseCallbacks.GetFormCallback callback);

    public int postRestorePasswordForm(FormBuilder form, BaseCallbacks.PostFormCallback callback);
    
    public AuthenticationModel getModel();

    public interface OauthVendorsCallback {
        public void onSuccess(int requestCode, List<OauthVendor> vendors);

        public void onFail(int requestCode, SDKActionErrorData data);
    }

    /**
     * In DefAuthenticationManager the page methods fire for each page load, onApiRequestStart
     * fires once a code has been read from a redirect, and exactly one of success, failure or
     * onRegistrationInfoRequired follows each request sent. The form passed to
     * onRegistrationInfoRequired is meant to be filled and sent with postRegistrationInfoForm.
     */
    public interface OauthAuthorizationCallback {
        public void onApiRequestStart();
        public void onPageStartingToLoad(WebView view, String requestUrl);
        public void onPageFinishedLoad(WebView view, String requestUrl);
        public void onAuthorizationSuccess(String message);
        public void onAuthorizationFail(SDKActionErrorData errorData);
        public void onRegistrationInfoRequired(FormBuilder form);
    }

    public interface EmailConfirmationStatusCallback {
        /**
         * Delivers the account's email together with whether it has been confirmed.
         */
        public void onSuccess(int requestCode, String email, boolean confirmed);
        public void onFail(int requestCode, SDKActionErrorData errorData);
    }
}
