/*
 * Builds request URLs for v5 API methods. getFullPath takes the path from getMethod, puts a
 * version segment in front of it and appends query parameters from createHttpGetParameters.
 * Responses are parsed by ApiV5ResponseParser unless a subclass overrides createParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5;

import android.net.Uri;

import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.utils.QuabemexApiSettings;

import java.util.List;

public abstract class BaseApiV5Method extends BaseApiMethod {
	
	private static final String TAG = "BaseAPIMethod";

	 @Override
	protected String getFullPath() {

		 Uri.Builder builder = new Uri.Builder();
		 String method = getMethod();
		 // Stripping a leading slash and adding a trailing one turns both "/geo_list" and
		 // "geo_list" into "geo_list/", so segments join without a doubled slash.
		 if (method.startsWith("/")) {
			 method = method.substring(1, method.length());
		 }
		 
		 if (!method.endsWith("/")) {
			 method = method.concat("/");
		 }
		 
		 // appendEncodedPath adds the segments as given, without encoding them again.
		 builder.scheme(getProtocol())
		 .authority(getHost())
		 .appendEncodedPath(getApiVersionPath())
		 .appendEncodedPath(method);
		 attachGetParameters(builder);
		 
		return builder.toString();
	}

	 protected String getApiVersionPath() {
		 return "v" + getApiVersion()
				 + "." + getPlatformId()
				 + "." + getAppVersion()
				 + "." + getBrandId();
	 }
	 
	 @Override
	public ApiV5ResponseParser getResponseParser() {
		// A subclass that overrides createParser must return an ApiV5ResponseParser, or this cast
		// throws ClassCastException.
		return (ApiV5ResponseParser) super.getResponseParser();
	}
	 
	public int getPlatformId() {
		return QuabemexApiSettings.getInstance().getPlatformId();
	}

    public int getAppVersion() {
		return QuabemexApiSettings.getInstance().getAppVersion();
	}

    public int getBrandId() {
		return QuabemexApiSettings.getInstance().getBrandId();
	}

	public boolean isHttpsRequired() {
		return QuabemexApiSettings.getInstance().isHttpsRequired();
	}

    @Override
    public int getApiVersion() {
		return QuabemexApiSettings.getInstance().getApiV5VersionValue();
	}
			 

	/**
	 * Each key/value pair becomes a query parameter in list order, encoded by Uri.Builder.
	 */
	protected void attachGetParameters(Uri.Builder builder) {
		
		List<HttpGetParameter> list = createHttpGetParameters();
		if (!list.isEmpty()) {
			for (HttpGetParameter parameter : list) {
				builder.appendQueryParameter(parameter.key, parameter.value);
			}
		}
		
	}

	@Override
	protected BaseApiResponseParser createParser(ApiResponseParserData response) {
		return new ApiV5ResponseParser(response);
	}
	
}
