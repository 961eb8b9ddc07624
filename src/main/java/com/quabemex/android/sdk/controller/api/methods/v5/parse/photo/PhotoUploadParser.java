/*
 * Builds a Photo from the "photo" object of an upload response. When a "profile" object is also
 * present, the photo's owner is set from that profile's id. A missing photo object is logged, and
 * getPhoto then returns null.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.photo;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.photo.GsonPhoto;
import com.quabemex.android.sdk.dao.photo.Photo;

import org.json.JSONObject;

public class PhotoUploadParser extends ApiV5ResponseParser {

	private static final String TAG = PhotoUploadParser.class.getSimpleName();

	private Photo mPhoto;

	public PhotoUploadParser(final ApiResponseParserData response) {
		super(response);
		if (mJSON != null) {
			parsePhoto();
		}
	}

	private void parsePhoto() {
		final JSONObject photoObj = mJSON.optJSONObject(KEYS.PHOTO);
		if (photoObj == null) {
			sLogger.log(TAG, "Photo obj doesn't available inside response");
		} else {
			mPhoto = new Gson().fromJson(photoObj.toString(), GsonPhoto.class);
			final JSONObject profileJson = mJSON.optJSONObject(KEYS.PROFILE);
			// The cast holds because mPhoto was just created as a GsonPhoto; optInt gives 0 when
			// the profile has no id or a non-numeric one.
			if (profileJson != null) {
				((GsonPhoto)mPhoto).setOwnerId(profileJson.optInt("id"));
			}
		}
	}

	public Photo getPhoto() {
		return mPhoto;
	}

	private static final class KEYS {
		private static final String PHOTO  = "photo";
		private static final String PROFILE  = "profile";
	}

}
