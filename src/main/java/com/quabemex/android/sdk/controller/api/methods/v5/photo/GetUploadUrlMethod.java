/*
 * Describes a GET request on photos/upload whose response is read by an UploadUrlParser. Once the
 * request has run, getUploadUrlParser returns that parser, or null if no parser of that type was
 * created.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.UploadUrlParser;

public class GetUploadUrlMethod extends BaseApiV5Method {

	@Override
	public HttpMethod getType() {
		return HttpMethod.GET;
	}

	@Override
	public String getMethod() {
		return "photos/upload";
	}
	
	@Override
	protected BaseApiResponseParser createParser(ApiResponseParserData response) {
		return new UploadUrlParser(response);
	}
	
	public UploadUrlParser getUploadUrlParser() {
		if (mParser != null && UploadUrlParser.class.isInstance(mParser))
			return (UploadUrlParser) mParser;
		
		return null;
	}

}
