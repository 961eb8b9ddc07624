/*
 * Batches several v5 methods into one POST. addMethod collects them, and getPostJSONData writes
 * each one as an entry with its path, verb and body in an array under "sysRequestsContainer".
 * Because getMethod is empty, getFullPath posts the batch to the version path followed by a slash.
 */
package com.quabemex.android.sdk.controller.api.methods.v5;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MethodsContainer extends BaseApiV5Method {
	
	public static class API_KEYS {
		public static final String KEY_REQUEST_CONTAINER = "sysRequestsContainer";
		public static final String KEY_URI = "uri";
		public static final String KEY_METHOD = "method";
		public static final String KEY_PARAMS = "params";
	}

	private static final String TAG = "MethodsContainer";
	private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

	private List<BaseApiV5Method> mMethods;

	@Override
	public void execute() {
	}

	/**
	 * The list is created on the first add, so getMethods returns null until a method has been
	 * added.
	 */
	public void addMethod(BaseApiV5Method method) {
		if (mMethods == null) {
			mMethods = new ArrayList<BaseApiV5Method>();
		}
		
		sLogger.log(TAG, "Add method: " + method.getClass().getSimpleName());
		mMethods.add(method);
	}
	
	public List<BaseApiV5Method> getMethods() {
		return mMethods;
	}

	@Override
	public HttpMethod getType() {
		return HttpMethod.POST;
	}

	@Override
	public String getMethod() {
		return "";
	}

	@Override
	public JSONObject getPostJSONData() {
		// An empty batch sends no body at all.
		if (mMethods == null || mMethods.size() < 1) {
			return null;
		}

		JSONObject postData = null;
		try {
			postData = new JSONObject();
			
			JSONArray containerArr = new JSONArray();
			for (BaseApiV5Method method : mMethods) {
				JSONObject methodData = getMethodObject(method);
				containerArr.put(methodData);
			}
			postData.put(API_KEYS.KEY_REQUEST_CONTAINER, containerArr);
		} catch (JSONException e) {
				e.printStackTrace();
				sLogger.log(TAG, "Build request container...");
				sLogger.log(TAG, e);
				postData = null;
		}

		return postData;
	}

	/**
	 * Get JSON object for one request from requests container
	 * 
	 * @param method - request data
	 */
	public JSONObject getMethodObject(BaseApiV5Method method) throws JSONException {
		JSONObject methodObj = new JSONObject();
		
		String methodPath = method.getMethod();
		// Unlike getFullPath, this keeps a leading slash, so "geo_list" becomes "/geo_list/".
		if (!methodPath.startsWith("/")) {
			methodPath = "/".concat(methodPath);
		}
		
		if (!methodPath.endsWith("/")) {
			methodPath = methodPath.concat("/");
		}
		
		methodObj.put(API_KEYS.KEY_URI, methodPath);
		JSONObject params = null;
		if (method.getType() == HttpMethod.GET) {
			// GET parameters are not included in the container
		}
		
		// A GET entry gets no "method" key; only POST entries get one, along with their own JSON
		// body.
		if (method.getType() == HttpMethod.POST) {
			methodObj.put(API_KEYS.KEY_METHOD, "POST");
			params = method.getPostJSONData();
		}
		// When params is null, Android's JSONObject.put leaves no "params" key in the entry.
		methodObj.put(API_KEYS.KEY_PARAMS, params);
		return methodObj;
	}
	
}
