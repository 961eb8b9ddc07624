/*
 * Describes an HTTP DELETE request whose path is albums/ followed by the album id; for example, id
 * 42 gives albums/42.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class DeleteAlbumMethod extends BaseApiV5Method {

	private int mAlbumId;
	
	public DeleteAlbumMethod(int albumId) {
		mAlbumId = albumId;
	}
	
	@Override
	public HttpMethod getType() {
		return HttpMethod.DELETE;
	}

	@Override
	public String getMethod() {
		return "albums/" + mAlbumId;
	}

}
