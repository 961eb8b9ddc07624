package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import com.quabemex.android.sdk.dao.auth.OauthVendor;

/**
 * OAuth request data for a vendor, holding either an authorization code
 * or a token with its expiry and user id.
 */
public class OauthPostRequest extends BaseActionData {

    private OauthVendor mTargetVendor;
    private String mCode;
    private String mToken;
    private String mExpiry;
    private String mUserId;

    /**
     * The code form leaves token, expiry and user id null.
     */
    public OauthPostRequest(OauthVendor mTargetVendor, String mCode) {
        this.mTargetVendor = mTargetVendor;
        this.mCode = mCode;
    }

    public OauthPostRequest(OauthVendor mTargetVendor, String mToken, String mExpiry, String mUserId) {
        // Delegates with a null code, so isWebAuthorization is false for token requests.
        this(mTargetVendor, null);
        this.mToken = mToken;
        this.mExpiry = mExpiry;
        this.mUserId = mUserId;
    }

    public OauthVendor getVendor() {
        return mTargetVendor;
    }

    public String getCode() {
        return mCode;
    }

    public String getToken() {
        return mToken;
    }

    public String getExpiry() {
        return mExpiry;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * checks if the user comes from a web authorization.
     *
     * @return If mCode is not null -> true
     *         else -> false
     */
    public boolean isWebAuthorization(){
        return mCode != null;
    }
}
