/*
 * Presents a web page for OAuth sign-in with the vendor given at construction. When the presenter
 * starts, the current user's authentication object is hooked to the activity's WebView with one
 * shared callback, and when it stops that same callback is released. The callback hides the
 * loading indicator once a page finishes loading. If the view is still alive, it then moves on to
 * the main screen or the registration screen.
 */
package com.quabemex.questions.controller.presenter;

import android.webkit.WebView;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;
import com.quabemex.android.sdk.dao.auth.OauthVendor;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.view.activity.SocialWebActivity;

public class SocialWebPresenter extends ActivityPresenter<SocialWebActivity>{

    public static final String TAG = SocialWebPresenter.class.getSimpleName();
    private static final QuabemexLogger LOGGER = QuabemexSDK.getInstance()
            .getLogger();

    /**
     * Vendor handed to hookUpWebView; it stays fixed for the presenter's lifetime.
     */
    private final OauthVendor mVendor;

    public SocialWebPresenter(OauthVendor vendor) {
        mVendor = vendor;
    }

    /**
     * A single instance, so that releaseWebView in onPresenterStop receives the exact callback
     * object that onPresenterStart registered.
     */
    private final AuthenticationManager.OauthAuthorizationCallback mOauthCalback = new AuthenticationManager.OauthAuthorizationCallback() {

        @Override
        public void onAuthorizationFail(SDKActionErrorData errorData) {
            LOGGER.log(TAG, "onAuthorizationFail error : " + errorData);
        }

        @Override
        public void onAuthorizationSuccess(String successMessage) {
            LOGGER.log(TAG, "onAuthorizationSuccess : "
                    + successMessage);
            // Callbacks can arrive after the view is destroyed; navigation is skipped in that case
            // so that no screen is opened from a gone activity.
            if (!mViewDestroyed){
                openMainActivity();
            }
        }

        @Override
        public void onRegistrationInfoRequired(
                FormBuilder registrationForm) {
            LOGGER.log(TAG, "onRegistrationInfoRequired");
            if (!mViewDestroyed) {
                // The registrationForm argument is only received here; it is not passed on to the
                // registration screen.
                openRegistrationActivity();
            }
        }

        @Override
        public void onPageStartingToLoad(WebView view, String url) {
            LOGGER.log(TAG, "onPageStartingToLoad url : " + url);

        }

        @Override
        public void onPageFinishedLoad(WebView view, String url) {
            LOGGER.log(TAG, "onPageFinishedLoad url : " + url);
            // Runs on every finished page, not only the first one.
            mView.hideLoading();
        }

        @Override
        public void onApiRequestStart() {
            LOGGER.log(TAG, "onPageFinishedLoad");
        }
    };

    @Override
    protected void onPresenterStart() {
        QuabemexSDK.getInstance().getCurrentUser().getAuthentication().hookUpWebView(mView.getWebView(), mVendor, mOauthCalback);
    }

    @Override
    protected void onPresenterStop() {
        QuabemexSDK.getInstance().getCurrentUser().getAuthentication().releaseWebView(mView.getWebView(), mOauthCalback);
    }
}
