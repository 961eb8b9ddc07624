/*
 * Describes a POST call that asks the server for the status of an upload from social networks,
 * identified by the request id given at construction. The id is added to the body the parent
 * builds, and the reply is read by an UploadSocialPhotosStatusParser made in createParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.UploadSocialPhotosStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSocialPhotosStatusMethod extends BaseApiV5Method {

	private static final String TAG = UploadSocialPhotosStatusMethod.class.getSimpleName();

	/**
	 * Sent as request_id and set only in the constructor.
	 */
	private int mRequestId;

	public UploadSocialPhotosStatusMethod(int requestId) {
		mRequestId = requestId;
	}

	@Override
	public HttpMethod getType() {
		return HttpMethod.POST;
	}

	@Override
	public String getMethod() {
		return "photos/upload_from_social_networks/request_info";
	}

	@Override
	public JSONObject getPostJSONData() {
		JSONObject rval = super.getPostJSONData();
		try {
			rval.put(Keys.KEY_REQUEST_ID, mRequestId);
		} catch (JSONException e) {
			// On a JSONException the error is logged and the body is still returned, without
			// request_id.
			sLogger.log(TAG, "Error while building evaluation post data", e);
		}
		return rval;
	}

	/**
	 * Returns null until mParser holds an UploadSocialPhotosStatusParser, so callers must check
	 * before reading results.
	 */
	public UploadSocialPhotosStatusParser getUploadSocialPhotosStatusParser() {
		UploadSocialPhotosStatusParser rval = null;
		if (mParser != null && UploadSocialPhotosStatusParser.class.isInstance(mParser)) {
			rval = (UploadSocialPhotosStatusParser) mParser;
		}
		return rval;
	}

	@Override
	protected BaseApiResponseParser createParser(ApiResponseParserData apiResponse) {
		return new UploadSocialPhotosStatusParser(apiResponse);
	}

	private interface Keys {
		String KEY_REQUEST_ID = "request_id";
	}
}
