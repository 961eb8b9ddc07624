/*
 * Describes an HTTP DELETE request on photos/ plus the photo id, so id 7 yields the path photos/7.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class DeletePhotoMethod extends BaseApiV5Method {

	private int mPhotoId;
	
	public DeletePhotoMethod(int photoId) {
		mPhotoId = photoId;
	}
	
	@Override
	public HttpMethod getType() {
		return HttpMethod.DELETE;
	}

	@Override
	public String getMethod() {
		return "photos/" + mPhotoId;
	}

}
