package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.OauthPostRequest;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.PostGoogleAuthMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.PostOauthMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

/**
 * Oauth action.
 *
 */
public class PostOauthAction extends BaseApiAction {
	private static final String TAG = PostOauthAction.class.getSimpleName();

	private ActionData mOutputData;
	private boolean mSuccess = false;
	private OauthPostRequest mInputData;

	public PostOauthAction(Handler handler, int requestCode, ActionData inputData) {
		super(handler, requestCode, inputData);

		mInputData = validateInputData(inputData, OauthPostRequest.class);
	}

	@Override
	protected void doAction() {

		if(mInputData == null) {
			sLogger.log(TAG, "There is no input data. Abort", true);
		}
		else {
            // Request user's vendor
            sLogger.log(TAG, "Do auth request for vendor: " + mInputData.getVendor().getName());

			BaseApiV5Method method = createPostOauthMethod(mInputData);
			boolean success = executeMethod(method, false);

			if(! success) {
				mSuccess = false;
				mOutputData = createErrorData(method);
			} else if(method.getResponseParser() != null) {
                ApiV5ResponseParser parser = method.getResponseParser();

                if(parser.isUserAuthorized()) {
                    // User is authorized
                    mSuccess = true;

                    if (parser.getSuccessMessage() != null) {
                        mOutputData = new ApiMessageData(parser.getSuccessMessage());
                    }

                    // User authorized via oauth. So we can receive notifications
                    subscribeToAllNotifications();
                } else {
                    // Something bad happens
                    mSuccess = false;
                    mOutputData = createErrorData(method);
                }
			}
        }
	}

    /**
     * Authorizes the user on external server using data provided in {@link #mInputData} {@link OauthPostRequest}
     */
	protected void doGoogleAuthRequest() {
        sLogger.log(TAG, "Authorize with tokenId");
        PostGoogleAuthMethod method = new PostGoogleAuthMethod(mInputData.getToken());

        if(executeMethod(method, false) && method.getResponseParser() == null) {
            sLogger.log(TAG, "Parser doesn't available", true);
        }
    }

	/**
	 * Create a method with the data provided by {@link #mInputData}. Override this method if you need
	 * another standard (method) instance or configuration
	 * 
	 * @param oauthData data needed for oauth action
	 * @return  method which will be executed within this action
	 */
	protected BaseApiV5Method createPostOauthMethod(OauthPostRequest oauthData) {
		// Check is it google auth request or not
		boolean google = mInputData.getVendor().getName().equals("google");
        sLogger.log(TAG, "It is google auth request: " + google);

		// Check is it request with code param or with other params like token or userId
		return google ? new PostGoogleAuthMethod(mInputData.getToken()) : mInputData.isWebAuthorization() ? new PostOauthMethod(oauthData.getCode(), oauthData.getVendor().getName()) : new PostOauthMethod(oauthData.getVendor().getName(), oauthData.getToken(), oauthData.getExpiry(), oauthData.getUserId());
	}

	@Override
	public boolean getIsSuccessful() {
		return mSuccess;
	}

	@Override
	public ActionData getInputData() {
		return mInputData;
	}

	@Override
	public ActionData getResultData() {
		return mOutputData;
	}
}
