/*
 * Connects the VK SDK to the shared social-login strategy. doInitialize registers a VKSdkListener
 * under an app id read from string resources and reports success at once. startAuthorization then
 * hands the activity to VKUIHelper and opens VK login. A new token is passed to tryToAuthorize,
 * and a denial goes to onAuthorizationError. The host activity has to forward onResume, onDestroy
 * and onActivityResult so that VKUIHelper sees the activity and the login result.
 */
package com.quabemex.android.sdk.dao.auth.social.strategy.implementation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKCaptchaDialog;
import com.quabemex.android.sdk.dao.auth.OauthVendor;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationCallback;
import com.quabemex.android.sdk.dao.auth.social.strategy.BaseAuthStrategy;
import com.quabemex.android.sdk.dao.auth.social.strategy.SocialAuthorizationStrategy;

@SuppressWarnings("deprecation")
public class VkontakteAuth extends BaseAuthStrategy {

    private static final String TYPE_STRING = "string";

    private static final String PROPERTY_NAME_VK_APPLICATION_ID  = "vk_app_id";

    /**
     * Field initializers run after the super constructor returns, so this reads resources through
     * whatever activity the base class holds by then.
     */
    private final String VK_APP_ID = retrieveApplicationId(getActivity(), PROPERTY_NAME_VK_APPLICATION_ID);


    /**
     * Looks up a string resource by name in the app's own package. getIdentifier returns 0 when
     * none exists, and the name itself is then returned, so a missing vk_app_id resource yields
     * the literal text "vk_app_id" as the id.
     */
    private String retrieveApplicationId(Context context, String resourceName) {
        Resources res = context.getResources();
        int id = res.getIdentifier(resourceName, TYPE_STRING, context.getPackageName());
        return id != 0 ? res.getString(id) : resourceName;
    }

    public VkontakteAuth(Activity activity, SocialAuthorizationCallback callback) {
        super(activity, callback);
    }

    @Override
    public void startAuthorization() {
        // The activity goes to VKUIHelper before authorize, so the helper holds the current
        // activity when the login flow starts.
        onResume();

        VKSdk.authorize();
    }

    @Override
    protected void doInitialize(final SocialAuthorizationStrategy.SocialAuthorizationInitializationCallback callback) {
        VKSdk.initialize(new VKSdkListener() {
            @Override
            public void onCaptchaError(VKError captchaError) {
                new VKCaptchaDialog(captchaError).show();
            }

            @Override
            public void onTokenExpired(VKAccessToken expiredToken) {
                // This is only logged; no callback is told and no new login is started.
                sLogger.log(getTagName(), "VK user token has expired");
            }

            @Override
            public void onAccessDenied(final VKError authorizationError) {
                onAuthorizationError();
            }

            @Override
            public void onReceiveNewToken(final VKAccessToken newToken) {
                // The default listener handling runs first, then the token is forwarded. expiresIn
                // is sent as its decimal string, e.g. 86400 becomes "86400".
                super.onReceiveNewToken(newToken);

                tryToAuthorize(newToken.accessToken, newToken.userId, String.valueOf(newToken.expiresIn));
            }
        }, VK_APP_ID);

        // Success is reported right after the listener is registered, without waiting on the SDK;
        // a null callback is skipped.
        if (callback != null) {
            callback.onInitialized(true);
        }
    }

    @Override
    public void onResume() {
        VKUIHelper.onResume(getActivity());
    }

    @Override
    public void onDestroy() {
        VKUIHelper.onDestroy(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VKUIHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    protected OauthVendor getVendor() {
        return new OauthVendor("vkontakte");
    }

    @Override
    protected String getTagName() {
        return VkontakteAuth.class.getSimpleName();
    }
}
