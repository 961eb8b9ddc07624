/*
 * Describes a paged GET request on users/albumAttach/photos that adds limit and offset to the
 * inherited query parameters. The reply is parsed with a ChatAlbumParser. After the request runs,
 * getChatAlbumParser returns that parser from the inherited mParser field.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.ChatAlbumParser;

import java.util.List;

public class GetChatAlbumMethod extends BaseApiV5Method {

	private static final class Keys {
		private static final String LIMIT = "limit";
		private static final String OFFSET = "offset";
	}
	
	private int mOffset;
	private int mLimit;
	
	/**
	 * Offset comes first and limit second, and no defaults are applied, so callers must pass both.
	 */
	public GetChatAlbumMethod(int offset, int limit) {
		super();
		this.mOffset = offset;
		this.mLimit = limit;
	}

	@Override
	public HttpMethod getType() {
		return HttpMethod.GET;
	}

	@Override
	public String getMethod() {
		return "users/albumAttach/photos";
	}

	@Override
	protected List<HttpGetParameter> createHttpGetParameters() {
		List<HttpGetParameter> parameters = super.createHttpGetParameters();
		
		parameters.add(new HttpGetParameter(Keys.LIMIT, String.valueOf(mLimit)));
		parameters.add(new HttpGetParameter(Keys.OFFSET, String.valueOf(mOffset)));
		
		return parameters;
	}
	
	@Override
	protected BaseApiResponseParser createParser(ApiResponseParserData response) {
		return new ChatAlbumParser(response);
	}
	
	
	public ChatAlbumParser getChatAlbumParser() {
		// Returns null while no parser exists or when mParser holds another parser type, so
		// callers must check the result before using it.
		if (mParser != null && ChatAlbumParser.class.isInstance(mParser))
			return (ChatAlbumParser) mParser;
		
		return null;
	}
}
