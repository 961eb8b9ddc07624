/*
 * Describes a POST to photos/upload_from_social_networks that asks for a list of photos to be
 * placed in a given album. The JSON body adds the album id and an array of id and link pairs, one
 * per photo, to the base body. An UploadSocialPhotosParser reads the reply, and
 * getUploadSocialPhotosParser exposes it afterwards.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.UploadSocialPhotosParser;
import com.quabemex.android.sdk.dao.photo.Photo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostSocialPhotosMethod extends BaseApiV5Method {
	
	private final static String TAG = PostSocialPhotosMethod.class.getSimpleName(); 
	
	private interface Keys {
		
		String KEY_ALBUM_ID = "album_id";
		String KEY_PHOTOS = "photos_links";
		String KEY_ID = "id";
		String KEY_LINK = "link";
	}

	private int mAlbumIdForUploading; 
	/**
	 * The list is held by reference, not copied, so changes the caller makes later show up in the
	 * body built at request time.
	 */
	private List<Photo> mSocialPhotos;
	
	public PostSocialPhotosMethod(int albumIdForUploading, List<Photo> socialPhotos) {
		mAlbumIdForUploading = albumIdForUploading;
		mSocialPhotos = socialPhotos;
	}
	
	@Override
	public HttpMethod getType() {
		return HttpMethod.POST;
	}

	@Override
	public String getMethod() {
		return "photos/upload_from_social_networks";
	}
	
	@Override
	public JSONObject getPostJSONData() {
		JSONObject data = super.getPostJSONData();
		
		try {
			data.put(Keys.KEY_ALBUM_ID, mAlbumIdForUploading);
			
			JSONArray photosJson = new JSONArray();
			JSONObject photoJson;
			// Each photo becomes an object with its id and its huge-size URL as link, in list
			// order; for example, two photos give a photos_links array of two objects.
			for (Photo photo: mSocialPhotos) {
				photoJson = new JSONObject();
				photoJson.put(Keys.KEY_ID, photo.getId());
				photoJson.put(Keys.KEY_LINK, photo.getHugeSizeUrl());
				photosJson.put(photoJson);
			}
			
			data.put(Keys.KEY_PHOTOS, photosJson);
			
		} catch (JSONException e) {
			sLogger.log(TAG, "Error while building evaluation post data", e);
		}
		
		return data; 
	}
	
	@Override
	protected BaseApiResponseParser createParser(ApiResponseParserData response) {
		return new UploadSocialPhotosParser(response);
	}

	public UploadSocialPhotosParser getUploadSocialPhotosParser() {
		if (mParser != null && UploadSocialPhotosParser.class.isInstance(mParser))
			return (UploadSocialPhotosParser) mParser;
		
		return null;
	}
}
