/*
 * Describes a POST to profile/main_photo whose JSON body carries the chosen photo id, added on top
 * of whatever body the base class supplies.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MakePhotoDefaultMethod extends BaseApiV5Method {
	
	private final static String TAG = MakePhotoDefaultMethod.class.getSimpleName();
	
	private static final class KEYS {
		private static final String PHOTO_ID 			= "photoId";
	}

	private int mPhotoId;
	
	public MakePhotoDefaultMethod(int photoId) {
		mPhotoId = photoId;
	}
	
	@Override
	public HttpMethod getType() {
		return HttpMethod.POST;
	}

	@Override
	public String getMethod() {
		return "profile/main_photo";
	}
	
	@Override
	public JSONObject getPostJSONData() {
		JSONObject data = super.getPostJSONData();
		
		// If the put fails, it is logged and the body is still returned, possibly without photoId,
		// so the request is not aborted.
		try {
			data.put(KEYS.PHOTO_ID, mPhotoId);
		} catch (JSONException e) {
			e.printStackTrace();
			sLogger.log(TAG, "Put photoId to body...");
			sLogger.log(TAG, e);
		}
		
		return data;
	}
	
}
