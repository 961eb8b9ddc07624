/*
 * Form POST for paged feeds. The paging constructor stores an offset and a size, which become
 * "limit" and "offset" query parameters; the form-only constructor leaves both at -1, so no paging
 * is sent.
 */
package com.quabemex.android.sdk.controller.api.methods.v5;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

import java.util.List;

public abstract class PostFeedRequestMethod extends PostFormMethod {

	private static final class KEYS {
		private static final String SIZE = "limit";
		private static final String OFFSET = "offset";
	}

	protected int mOffset = -1;
	protected int mSize = -1;
	
	public PostFeedRequestMethod(int offset, int size, FormBuilder form) {
		super(form);
		mOffset = offset;
		mSize = size;
	}
	
	public PostFeedRequestMethod(FormBuilder form) {
		super(form);
	}

	@Override
	protected List<HttpGetParameter> createHttpGetParameters() {
		List<HttpGetParameter> params = super.createHttpGetParameters();
		// Paging needs offset ≥ 0 and size > 0; for example, offset 0 and size 20 add limit=20 and
		// offset=0, while size 0 adds nothing.
		if (mOffset >= 0 && mSize > 0) {
			params.add(new HttpGetParameter(KEYS.SIZE, mSize));
			params.add(new HttpGetParameter(KEYS.OFFSET, mOffset));
		}
		
		return params;
	}
	
}
