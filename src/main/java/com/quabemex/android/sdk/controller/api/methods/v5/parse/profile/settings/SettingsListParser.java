/*
 * Turns a v5 API response into a SettingsList by handing the whole inherited JSON body to Gson as
 * soon as the parser is built. Callers then read the result through getSettingsList.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.profile.settings;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.profile.settings.SettingsList;

public class SettingsListParser extends ApiV5ResponseParser {

	private SettingsList mSettingsList;
	
	public SettingsListParser(ApiResponseParserData response) {
		super(response);
		
		parseSettingsList();
	}

	private void parseSettingsList() {
		// Gson maps the full body, not a nested key, so SettingsList fields must match the
		// top-level response keys.
		mSettingsList = new Gson().fromJson(mJSON.toString(), SettingsList.class);
	}
	
	public SettingsList getSettingsList() {
		return mSettingsList;
	}
}
