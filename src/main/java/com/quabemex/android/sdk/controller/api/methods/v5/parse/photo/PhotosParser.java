/*
 * Reads the top-level "photos" array of the inherited mJSON into a list through a private Gson
 * holder, once, in the constructor.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.photo;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.photo.GsonPhoto;
import com.quabemex.android.sdk.dao.photo.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotosParser extends ApiV5ResponseParser {

	private List<Photo> mPhotos;

	public PhotosParser(final ApiResponseParserData response) {
		super(response);
		mPhotos = parsePhotos();
	}

	/**
	 * Returns a new list that is empty, not null, when the response has no photos field; no owner
	 * id is stamped, so each photo keeps whatever owner the JSON gives.
	 */
	protected List<Photo> parsePhotos() {
		final List<Photo> photos = new ArrayList<Photo>();
		final PhotosCollection collection = new Gson().fromJson(mJSON.toString(), PhotosCollection.class);
		if (collection != null) {
			if (collection.photos != null) {
				photos.addAll(collection.photos);
			}
		}
		return photos;
	}

	public List<Photo> getPhotos() {
		return mPhotos;
	}

	private class PhotosCollection {
		List<GsonPhoto> photos;
	}
}
