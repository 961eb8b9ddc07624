/*
 * Describes a GET request for the album list of one user, with a photos query flag taken from the
 * loadFirstPhotos argument. The profile id shapes the path and is also passed to the AlbumsParser
 * that reads the response. getPhotoParser exposes that parser after the request.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.AlbumsParser;

import java.util.List;

public class GetAlbumsMethod extends BaseApiV5Method {
	
	private static final class KEYS {
		private static final String PHOTOS 			= "photos";
	}
	
	private int mProfileId;
	private boolean mLoadFirstPhotos;

	public GetAlbumsMethod(int profileId, boolean loadFirstPhotos) {
		mProfileId = profileId;
		mLoadFirstPhotos = loadFirstPhotos;
	}
	
	@Override
	protected List<HttpGetParameter> createHttpGetParameters() {
		List<HttpGetParameter> list = super.createHttpGetParameters();
		
		// String.valueOf on a boolean sends the literal text true or false.
		list.add(new HttpGetParameter(KEYS.PHOTOS, String.valueOf(mLoadFirstPhotos)));
		
		return list;
	}

	@Override
	public HttpMethod getType() {
		return HttpMethod.GET;
	}

	@Override
	public String getMethod() {
		// Profile 5 gives /users/5/albums/.
		return "/users/" + mProfileId + "/albums/";
	}
	
	@Override
	protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
		return new AlbumsParser(mProfileId, response);
	}
	
	public AlbumsParser getPhotoParser() {
		return (getResponseParser() instanceof AlbumsParser) ? (AlbumsParser) getResponseParser() : null;
	}
}
