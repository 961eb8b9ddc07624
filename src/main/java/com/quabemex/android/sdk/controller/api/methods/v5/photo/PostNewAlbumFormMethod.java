/*
 * Sends a caller-built form to the albums endpoint through PostFormMethod and reads the reply with
 * a CreateAlbumParser. The FormBuilder passed in supplies the entire form content; this class only
 * fixes the path and the parser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.CreateAlbumParser;

public class PostNewAlbumFormMethod extends PostFormMethod {

	public PostNewAlbumFormMethod(FormBuilder form) {
		super(form);
	}

	@Override
	public String getMethod() {
		return "albums";
	}
	
	@Override
	protected BaseApiResponseParser createParser(ApiResponseParserData response) {
		return new CreateAlbumParser(response);
	}
}
