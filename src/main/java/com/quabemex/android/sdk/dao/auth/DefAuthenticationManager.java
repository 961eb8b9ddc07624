/*
 * Implements authentication by turning each call into a named action dispatched through the
 * ActionsManager, with the caller's callback wrapped by an adapter that is then linked to the code
 * the dispatch returned. Form, logout and token requests share one BaseCallbacksAdapter, while the
 * vendor list and email status each use an adapter for their own callback type. The WebView OAuth
 * flow is run by an inner controller: it loads the vendor URL, watches navigations for a non-empty
 * "code" query parameter, posts it as an OAuth authorization action, and, on a
 * RegistrationInfoRequired error, fetches the registration form for the caller. At most one
 * controller is current; hooking a new WebView or releasing marks the old one cancelled so its
 * late replies are dropped.
 */
package com.quabemex.android.sdk.dao.auth;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionCallback;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.OauthPostRequest;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationFactory;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationFactoryImpl;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.EmailConfirmationCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.GenericCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.VendorsCallbacksAdapter;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.AuthenticationModel;

import java.util.List;

public class DefAuthenticationManager implements AuthenticationManager {

    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    private static final String TAG = "DefAuthManager";

    protected ActionsManager mActionsManager;

    /**
     * Created in the constructor and handed out by getModel; this class never replaces it.
     */
    private AuthenticationModel mModel;

    /**
     * Serves every GetFormCallback, PostFormCallback and SuccessCallback request of this class.
     */
    private BaseCallbacksAdapter mAdapter;

    private GenericCallbackAdapter<OauthVendorsCallback> mVendorsAdapter;

    private SocialAuthorizationFactory mSocialAuthorizationFactory;

    /**
     * Null until hookUpWebView runs, and reset to null by releaseWebView.
     */
    private OauthWebViewController mOauthController;
    
    private EmailConfirmationCallbackAdapter mEmailConfirmationCallbackAdapter;

    /**
     * The OAuth controller is not built here; it exists only while a WebView flow is running.
     */
    public DefAuthenticationManager(ActionsManager actionsManager) {
        this.mActionsManager = actionsManager;
        this.mModel = new AuthenticationModel();
        this.mAdapter = new BaseCallbacksAdapter();
        this.mVendorsAdapter = new VendorsCallbacksAdapter();
        this.mSocialAuthorizationFactory = new SocialAuthorizationFactoryImpl();
        this.mEmailConfirmationCallbackAdapter = new EmailConfirmationCallbackAdapter();
    }

    @Override
    public SocialAuthorizationFactory getSocialAuthorizationFactory() {
        return mSocialAuthorizationFactory;
    }
    
    @Override
    public int getRegistrationForm(BaseCallbacks.GetFormCallback callback) {
        // The wrapper callback is built before dispatch, and link then pairs the caller's callback
        // with the code returned by doAction; the value of link is what the caller gets back. The
        // other request methods follow the same two steps.
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.get.reg.form", mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int getAuthForm(BaseCallbacks.GetFormCallback callback) {
        int code = mActionsManager
                .doAction("com.quabemex.sdk.actions.user.get.auth.form", mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int getRealStatusConfirmForm(BaseCallbacks.GetFormCallback callback) {
        int code = mActionsManager
                .doAction("com.quabemex.sdk.actions.user.get.real.status.phone.form", mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int postRealStatusPhoneForm(FormBuilder phoneForm, BaseCallbacks.PostFormCallback callback) {
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.get.real.status.code.form", 
                new FormBuilderData(phoneForm), 
                mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int postRealStatusCodeForm(FormBuilder codeForm, BaseCallbacks.PostFormCallback callback) {
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.post.real.status.code.form",
                new FormBuilderData(codeForm),
                mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int postRegistrationForm(FormBuilder form, BaseCallbacks.PostFormCallback callback) {
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.post.reg.form",
                new FormBuilderData(form),
                mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }


    @Override
    public int postAuthForm(FormBuilder form, BaseCallbacks.PostFormCallback callback) {
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.post.auth.form",
                new FormBuilderData(form),
                mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int postOauthAuthorization(OauthVendor vendor, String token, String expiry,
            String userId, BaseCallbacks.SuccessCallback callback) {
        // Unlike the WebView flow, this path gives the outcome straight to the shared adapter; it
        // does not fetch a registration form by itself when the server asks for more registration
        // info.
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.post.oauth.authorization",
                new OauthPostRequest(vendor, token, expiry, userId),
                mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int logout(BaseCallbacks.SuccessCallback callback) {
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.logout",
                mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int brokeCookies(BaseCallbacks.SuccessCallback callback) {
        int code = mActionsManager.doAction("com.quabemex.sdk.actions.user.broke.the.cookies", mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int getSupportedOauthVendors(OauthVendorsCallback callback) {
        // A separate adapter is needed because the reply carries a list of vendors rather than a
        // form or a plain success.
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.get.oauth.vendors.list",
                mVendorsAdapter.getActionCallback(callback));
        return mVendorsAdapter.link(callback, code);
    }

    @Override
    public int postRegistrationInfoForm(FormBuilder oauthRegForm, BaseCallbacks.PostFormCallback callback) {
        // OAuth registration info is sent with the same action as an ordinary registration form.
        return postRegistrationForm(oauthRegForm, callback);
    }

    @Override
    public void hookUpWebView(WebView webview, OauthVendor targetVendor, OauthAuthorizationCallback callback) {
        // The previous controller is cancelled first, so a reply still in flight for the old flow
        // finds mCancelled set and never reaches its old callback.
        if (mOauthController != null) {
            mOauthController.releaseWebview();
        }
        mOauthController = new OauthWebViewController(targetVendor, callback);
        // The controller keeps callback; startOauthProcess installs its client on this WebView and
        // loads the vendor's URL.
        mOauthController.startOauthProcess(webview, targetVendor);
    }

    @Override
    public void releaseWebView(WebView webview, OauthAuthorizationCallback callback) {
        // Calling it when no flow is active does nothing; after it, hookUpWebView starts a fresh
        // controller.
        if (mOauthController != null) {
            mOauthController.releaseWebview();
            mOauthController = null;
        }
    }

    @Override
    public int getEmailConfirmationStatus(final EmailConfirmationStatusCallback callback) {
        // Uses its own adapter because the reply carries an email and a confirmed flag.
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.get.email.confirmation.status",
                mEmailConfirmationCallbackAdapter.getActionCallback(callback));
        return mEmailConfirmationCallbackAdapter.link(callback, code);
    }

    @Override
    public int getRestorePasswordForm(BaseCallbacks.GetFormCallback callback) {
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.get.restore.pass.form",
                mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public int postRestorePasswordForm(FormBuilder form,BaseCallbacks.PostFormCallback callback) {
        int code = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.post.restore.pass.form",
                new FormBuilderData(form),
                mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, code);
    }

    @Override
    public AuthenticationModel getModel() {
        return mModel;
    }

    @Override
    public ActionsManager getActionsManager() {
        return mActionsManager;
    }

    @Override
    public void setActionsManager(ActionsManager actionsManager) {
        // A null argument is ignored and the current manager kept. The inner controller reads this
        // field each time it dispatches, so a replacement also applies to later OAuth requests of
        // a running flow.
        if (actionsManager != null) {
            this.mActionsManager = actionsManager;
        }
    }

    /**
     * Runs the OAuth flow in a WebView and picks the "code" parameter out of the redirect URL.
     */
    private class OauthWebViewController {

        /**
         * Query parameter that carries the authorization code in the vendor's redirect.
         */
        private static final String TARGET_VARIABLE_NAME = "code";

        /**
         * Last code read from a redirect; it is what gets posted to the server.
         */
        private String mTargetVariable;

        /**
         * Set once by releaseWebview and never cleared, so a released controller stays silent for
         * good.
         */
        private boolean mCancelled = false;

        private OauthVendor mOauthVendor;

        /**
         * Cleared on release, which is why every use checks it for null first.
         */
        OauthAuthorizationCallback mCallback;

        private WebViewClient mWebviewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                sLog.log(TAG, "onPageStarted: " + url);

                if (mCallback != null) {
                    mCallback.onPageStartingToLoad(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                sLog.log(TAG, "onPageFinished: " + url);

                if (mCallback != null) {
                    mCallback.onPageFinishedLoad(view, url);
                }
            }

            // Returning true means the WebView does not load the URL itself. For a redirect whose
            // query is code=abc&state=1, getValue("code") gives "abc", onVariableLoaded("abc")
            // sends the request, and true is returned so the redirect page is not shown; without a
            // code, the default handling lets the page load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean result = true;

                sLog.log(TAG, "");
                sLog.log(TAG, ">>> Should override: " + url);


                Uri uri = Uri.parse(url);

                sLog.log(TAG, "Path: " + uri.getPath());

                // Parameters need not be registered in advance, and their values pass a sanitizer
                // that accepts every character except NUL, so the code reaches the server as
                // received.
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                sanitizer.setAllowUnregisteredParamaters(true);
                sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());

                sanitizer.parseUrl(url);

                sLog.log(TAG, "Read url parameter's...");
                List<UrlQuerySanitizer.ParameterValuePair> vars = sanitizer.getParameterList();

                if (vars == null || vars.isEmpty()) {
                    sLog.log(TAG, "There is no url vars");
                }

                // Only logs the parameter names; the value actually used is read by getValue
                // below.
                for (UrlQuerySanitizer.ParameterValuePair p : sanitizer.getParameterList()) {
                    sLog.log(TAG, p.mParameter);
                    if (p.mParameter.equalsIgnoreCase(TARGET_VARIABLE_NAME)
                            && !TextUtils.isEmpty(p.mValue)) {
                        sLog.log(TAG, ">> Target variable found");
                    }
                }

                String targetValue = sanitizer.getValue(TARGET_VARIABLE_NAME);

                // Covers both a missing parameter and one present with an empty value.
                if (TextUtils.isEmpty(targetValue)) {
                    sLog.log(TAG, "Target variable unavailable, skip 'should override' iteration");
                    result = super.shouldOverrideUrlLoading(view, url);
                } else {
                    sLog.log(TAG, "Target variable loaded");
                    onVariableLoaded(targetValue);
                }

                sLog.log(TAG, "<<< End of Should override");
                sLog.log(TAG, "");

                return result;
            }
        };

        /**
         * The client is installed before loadUrl so the very first navigation and every redirect
         * after it pass through shouldOverrideUrlLoading.
         */
        public void startOauthProcess(WebView webview, OauthVendor vendor) {

            sLog.log(TAG, "Start oauth process");

            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebViewClient(mWebviewClient);
            webview.loadUrl(vendor.getUrl());

        }

        /**
         * Does not detach the client from the WebView or stop loading; it only drops the caller's
         * callback and marks the flow cancelled so pending action replies are ignored.
         */
        public void releaseWebview() {
            sLog.log(TAG, "Stop oauth process, release webview");
            mCancelled = true;
            mCallback = null;
        }

        private OauthWebViewController(OauthVendor vendor,
                OauthAuthorizationCallback callback) {
            this.mOauthVendor = vendor;
            this.mCallback = callback;
        }

        /**
         * Runs once for each navigation that carries a code, so several such redirects would each
         * send a request.
         */
        private void onVariableLoaded(String targetVariable) {
            this.mTargetVariable = targetVariable;

            sLog.log(TAG, "Variable loaded, try to auth");

            if (mCancelled) {
                sLog.log(TAG, "Webview was released, cancel.");
            } else {
                if (mCallback != null) {
                    mCallback.onApiRequestStart();
                }

                // The two-argument request holds only the vendor and the code; the reply goes to
                // mOauthRequestCallback.
                mActionsManager.doAction(
                        "com.quabemex.sdk.actions.user.post.oauth.authorization",
                        new OauthPostRequest(mOauthVendor, mTargetVariable),
                        mOauthRequestCallback);
            }
        }

        private void onAuthComplete(String message) {
            sLog.log(TAG, "On auth complete");
            if (mCallback != null) {
                mCallback.onAuthorizationSuccess(message);
            }
        }

        /**
         * Fetches the registration form with the same action getRegistrationForm uses; the reply
         * goes to mRegistrationFormCallback.
         */
        private void onAdvancedRegistrationRequired(String message) {
            sLog.log(TAG, "On advanced registration info required");
            mActionsManager.doAction(
                    "com.quabemex.sdk.actions.user.get.reg.form",
                    mRegistrationFormCallback);

        }

        private void onAdvancedRegistrationFormAvailable(FormBuilder form) {
            sLog.log(TAG, "On advanced registration form available");
            if (mCallback != null) {
                mCallback.onRegistrationInfoRequired(form);
            }
        }

        private void onAuthFail(SDKActionErrorData errorData) {
            sLog.log(TAG, "On auth fail");

            if (mCallback != null) {
                mCallback.onAuthorizationFail(errorData);
            }
        }

        /**
         * Turns the registration form reply into onRegistrationInfoRequired, or into an
         * authorization failure when no form arrives.
         */
        private ActionCallback mRegistrationFormCallback = new ActionCallback() {

            @Override
            public void onProgress(int requestCode, int percents) {
            }

            @Override
            public void onSuccess(int requestCode, ActionData data) {
                // A success without FormBuilderData counts as failure: error data is passed along
                // when that is what arrived, otherwise onAuthFail gets null, as it does when data
                // is null.
                if (data == null || !FormBuilderData.class.isInstance(data)) {
                    onAuthFail(SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData) data
                            : null);
                    return;
                }

                FormBuilderData formData = (FormBuilderData) data;
                onAdvancedRegistrationFormAvailable(formData.getForm());
            }

            @Override
            public void onFail(int requestCode, SDKActionErrorData data) {
                onAuthFail(data);
            }
        };

        /**
         * Receives the reply to the code posted by onVariableLoaded; both outcomes are dropped
         * once the controller has been released.
         */
        private ActionCallback mOauthRequestCallback = new ActionCallback() {

            @Override
            public void onProgress(int requestCode, int percents) {
            }

            @Override
            public void onSuccess(int requestCode, ActionData data) {
                sLog.log(TAG, "On oauth success");
                sLog.log(TAG, "Variable loaded, try to auth");

                if (mCancelled) {
                    sLog.log(TAG, "Webview was released, cancel.");
                } else {
                    // The server's message reaches onAuthorizationSuccess only when the reply is
                    // ApiMessageData; any other payload yields null.
                    onAuthComplete(ApiMessageData.class.isInstance(data) ? ((ApiMessageData) data)
                            .getmMessage() : null);
                }
            }

            @Override
            public void onFail(int requestCode, SDKActionErrorData data) {
                sLog.log(TAG, "On oauth fail");
                if (mCancelled) {
                    sLog.log(TAG, "Webview was released, cancel.");
                } else {
                    // A RegistrationInfoRequired error starts the registration form fetch instead
                    // of reporting failure; every other error, including null data, goes to
                    // onAuthFail.
                    if (data != null && data.getType().equals(SDKActionErrorData.SDKErrorType.RegistrationInfoRequired)) {
                        onAdvancedRegistrationRequired(data.getMessage());
                    } else {
                        onAuthFail(data);
                    }
                }
            }
        };
    }
}
