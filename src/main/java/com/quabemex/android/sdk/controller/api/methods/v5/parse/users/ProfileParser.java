/*
 * Builds a Profile from the object under the anketa key of a v5 response using Gson. It then calls
 * fixLocation on that Profile before getProfile hands it out.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.users;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.auth.Profile;

import org.json.JSONObject;

public class ProfileParser extends ApiV5ResponseParser {

	private static final String TAG = ProfileParser.class.getSimpleName();
	
	private static final class KEYS {
		private static final String PROFILE 	= "anketa";
	}
	
	
	private Profile mProfile;
	
	
	
	public ProfileParser(ApiResponseParserData response) {
		super(response);
		
		// With no JSON body, or no anketa object, mProfile stays null, so callers of getProfile
		// must handle null.
		if (mJSON != null) {
			parseProfile();
		}
	}



	private void parseProfile() {
		JSONObject profileObj = mJSON.optJSONObject(KEYS.PROFILE);
		
		if (profileObj != null) {
			mProfile = new Gson().fromJson(profileObj.toString(), Profile.class);
			mProfile.fixLocation();
		}
	}



	public Profile getProfile() {
		return mProfile;
	}
}
