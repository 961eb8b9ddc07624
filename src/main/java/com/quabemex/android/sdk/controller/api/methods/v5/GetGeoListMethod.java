/*
 * GET request to "geo_list". Its query string carries the level, location key, delimiter flag and
 * country lock from a GeoListPropertiesData, and the response is parsed by
 * GeolistApiResponseParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.GeoListPropertiesData;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.GeolistApiResponseParser;

import java.util.List;

public class GetGeoListMethod extends BaseApiV5Method {

	private static final String TAG = "GetGeoListMethod";

	/**
	 * These strings are sent exactly as written as query parameter names.
	 */
	public static final class API_KEYS {

		public static final String KEY_LEVEL = "level";
		public static final String KEY_LOCATION = "location";
		public static final String KEY_DELIMETER = "delimeter";
		public static final String KEY_LOCK_COUNTRY = "lockCountry";

	}
	
	/**
	 * Read only when the URL is built, so it must be non-null by then; the constructor does not
	 * check it.
	 */
	private GeoListPropertiesData mProperties;
		
	public GetGeoListMethod(GeoListPropertiesData properties) {
		super();
		this.mProperties = properties;
	}
	
	@Override
	protected List<HttpGetParameter> createHttpGetParameters() {
		// Builds on the parent's list, so any parameters it supplies come first in the query
		// string.
		List<HttpGetParameter> list = super.createHttpGetParameters();
		list.add(new HttpGetParameter(API_KEYS.KEY_LEVEL, String.valueOf(mProperties.getLevel())));
		list.add(new HttpGetParameter(API_KEYS.KEY_LOCATION, mProperties.getLocationKey()));
		// String.valueOf sends the boolean flags as "true" or "false".
		list.add(new HttpGetParameter(API_KEYS.KEY_DELIMETER, String.valueOf(mProperties.useDelimeter())));
		list.add(new HttpGetParameter(API_KEYS.KEY_LOCK_COUNTRY, String.valueOf(mProperties.lockCountry())));
		return list;
	}

	@Override
	public HttpMethod getType() {
		return HttpMethod.GET;
	}

	@Override
	public String getMethod() {
		return "geo_list";
	}

	@Override
	protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
		return new GeolistApiResponseParser(response);
	}

}
