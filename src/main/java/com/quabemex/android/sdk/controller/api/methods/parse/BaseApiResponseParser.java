/*
 * Base for response parsers. The constructor copies the connection-error flag, turns the response
 * text into a JSONObject and logs that body pretty-printed, so subclasses find mJSON ready when
 * they are built. Subclasses use it to decide success, authorization and auth errors, and to
 * supply the error details; isResponseValid only checks that parsing produced an object.
 */
package com.quabemex.android.sdk.controller.api.methods.parse;

import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApiResponseParser {
	
	private static final String TAG = "ApiResponseParser";

	protected static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

	/**
	 * Null when the body was empty or was not a JSON object.
	 */
	protected JSONObject mJSON;
	protected boolean mThereWasConnectionError;

	public BaseApiResponseParser(ApiResponseParserData response) {
		mThereWasConnectionError = response.isConnectionError();
		mJSON = getJSONResponse(response.getResponse());
		StringBuilder logBuilder = new StringBuilder();
		logBuilder.append("\n---JSON Body---\n");
		if (mJSON != null) {
			try {
				// Indents two spaces per nesting level; if printing fails, the log carries only
				// the header.
				logBuilder.append(mJSON.toString(2));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			logBuilder.append("null");
		}
		logBuilder.append("\n");
		
		sLogger.log(TAG, logBuilder.toString());
	}

	public boolean isConnectionError() {
		return mThereWasConnectionError;
	}

	/**
	 * Returns null for a null or empty string and for text that is not a JSON object; a parse
	 * failure is logged, not thrown.
	 */
	protected JSONObject getJSONResponse(String Response) {

		JSONObject object = null;

		if (!TextUtils.isEmpty(Response)) {
			try {
				object = new JSONObject(Response);
			} catch (JSONException e) {
				sLogger.log(TAG, "Parsing response: ");
				sLogger.log(TAG, e);
			}
		}

		return object;
	}

	/**
	 * @return true if response is valid and hadn't errors, otherwise - false
	 */
	public abstract boolean isSuccessful();
	
	public abstract boolean isUserAuthorized();
	
	public boolean isResponseValid() {
		return mJSON != null;
	}

	public abstract boolean isAuthErrorOccurs();

	public static interface ResponseError {

		public int getCode();

		public String getMessage();
		
		public String getType();
		
		public JSONObject getData();
		
	}

	public abstract ResponseError getError();
	
}
