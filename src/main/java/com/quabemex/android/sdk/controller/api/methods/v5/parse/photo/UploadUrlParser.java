/*
 * Pulls the "uploadUrl" string out of the response when the inherited mJSON exists; otherwise
 * getUploadUrl returns null.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.photo;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class UploadUrlParser extends ApiV5ResponseParser {

	private String mUploadUrl;

	public UploadUrlParser(ApiResponseParserData response) {
		super(response);
		if (mJSON != null) {
			parseUploadUrl();
		}
	}

	private void parseUploadUrl() {
		// optString does not throw on a missing key; it returns a default string instead.
		mUploadUrl = mJSON.optString(KEYS.UPLOAD_URL);
	}

	public String getUploadUrl() {
		return mUploadUrl;
	}

	private static final class KEYS {
		private static final String UPLOAD_URL = "uploadUrl";
	}
}
