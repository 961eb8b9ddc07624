/*
 * Describes a GET request for the photos of one album that belongs to a user, paged with limit and
 * offset query parameters. The path is built from the profile and album ids, and the paging values
 * are appended to the base class's query parameters. The response is parsed by an AlbumsParser,
 * which also receives the profile id.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.AlbumsParser;

import java.util.List;

public class GetAlbumMethod extends BaseApiV5Method {
	
	private static final class KEYS {
		private static final String LIMIT 			= "limit";
		private static final String OFFSET 			= "offset";
	}
	
	private int mProfileId;
	private int mAlbumId;
	
	/**
	 * These defaults apply with the two-argument constructor: the first 200 photos, starting at
	 * offset 0.
	 */
	private int mLimit = 200;
	private int mOffset = 0;

	public GetAlbumMethod(int profileId, int albumId) {
		mProfileId = profileId;
		mAlbumId = albumId;
	}
	
	/**
	 * Offset comes before limit in this signature.
	 */
	public GetAlbumMethod(int profileId, int albumId, int offset, int limit) {
		mProfileId = profileId;
		mAlbumId = albumId;
		
		mLimit = limit;
		mOffset = offset;
	}
	
	@Override
	protected List<HttpGetParameter> createHttpGetParameters() {
		List<HttpGetParameter> list = super.createHttpGetParameters();
		
		list.add(new HttpGetParameter(KEYS.LIMIT, String.valueOf(mLimit)));
		list.add(new HttpGetParameter(KEYS.OFFSET, String.valueOf(mOffset)));
		
		return list;
	}

	@Override
	public HttpMethod getType() {
		return HttpMethod.GET;
	}

	@Override
	public String getMethod() {
		// For profile 5 and album 9 this yields /users/5/albums/9/photos/.
		return "/users/" + mProfileId + "/albums" + "/" + mAlbumId + "/photos/";
	}
	
	@Override
	protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
		return new AlbumsParser(mProfileId, response);
	}
	
	public AlbumsParser getPhotoParser() {
		// Returns null when the current parser is not an AlbumsParser, including when there is no
		// parser yet.
		return (getResponseParser() instanceof AlbumsParser) ? (AlbumsParser) getResponseParser() : null;
	}
}
