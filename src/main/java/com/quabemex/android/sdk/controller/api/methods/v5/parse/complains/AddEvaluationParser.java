/*
 * Reads whether an evaluation was added and the server's success message from a v5 response,
 * storing the message in the inherited mSuccessMessage.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.complains;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class AddEvaluationParser extends ApiV5ResponseParser {
	private interface Keys{
		String KEY_ADDED = "added";
		String KEY_SUCCESS_MESSAGE = "successMessage";
	}
	
	private boolean mIsAdded;
	
	public AddEvaluationParser(ApiResponseParserData response) {
		super(response);
		if(mJSON != null){
			parseEvaluation();
		}
	}
	
	/**
	 * Requires mJSON to be non-null. A missing "added" yields false and a missing "successMessage"
	 * yields an empty string.
	 */
	public void parseEvaluation(){
		mIsAdded = mJSON.optBoolean(Keys.KEY_ADDED);
		mSuccessMessage = mJSON.optString(Keys.KEY_SUCCESS_MESSAGE);
	}
	
	public boolean isAdded(){
		return mIsAdded;
	}

}
