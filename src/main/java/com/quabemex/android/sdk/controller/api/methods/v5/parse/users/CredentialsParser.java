/*
 * Reads the tracker, ip and anketaId values from a v5 response body into fields when the parser is
 * constructed. The getters only return those stored values.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.users;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class CredentialsParser extends ApiV5ResponseParser {

	protected static class KEYS {
		protected static final String IP = "ip";
		protected static final String TRACKER = "tracker";
		protected static final String ANKETA_ID = "anketaId";
	}
	
	private String mTracker;
	private String mIp;
	private long mAnketaId;

	public CredentialsParser(ApiResponseParserData response) {
		super(response);
		parseResponse();
	}

	/**
	 * The opt lookups never throw: a missing key gives an empty string for the two strings and 0
	 * for the id.
	 */
	private void parseResponse() {
		mTracker = mJSON.optString(KEYS.TRACKER);
		mIp = mJSON.optString(KEYS.IP);
		mAnketaId = mJSON.optLong(KEYS.ANKETA_ID);
	}

	public String getTracker() {
		return mTracker;
	}

	public String getIp() {
		return mIp;
	}

	public long getAnketaId() {
		return mAnketaId;
	}
}
