/*
 * Turns an album-list response into Album and Photo objects. The constructor runs only when the
 * inherited mJSON exists. It stores the owner id first, then reads the "albums" array, the photos
 * of the single "album" object, and that album itself, so every parsed album and photo carries the
 * same owner. Each getter returns null when its part of the response is missing.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.photo;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.GsonAlbum;
import com.quabemex.android.sdk.dao.photo.GsonPhoto;
import com.quabemex.android.sdk.dao.photo.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsParser extends ApiV5ResponseParser {

	private static final String TAG = AlbumsParser.class.getSimpleName();
	/**
	 * Set before any parsing so that parseAlbums, parsePhotos and parseAlbum can stamp it on every
	 * result.
	 */
	private int mOwnerProfileId;
	private List<Album> mAlbums;
	private GsonAlbum mAlbum;
	private List<Photo> mPhotos;
	private boolean mSeperatePhotos;

	public AlbumsParser(final int ownerProfileId, final ApiResponseParserData response) {
		super(response);
		if (mJSON != null) {
			mOwnerProfileId = ownerProfileId;
			parseAlbums();
			mPhotos = parsePhotos(mJSON.optJSONObject(KEYS.ALBUM));
			parseAlbum();
		}
	}

	private void parseAlbums() {
		final JSONArray albums = mJSON.optJSONArray(KEYS.ALBUMS);
		if (albums != null) {
			// The list is created only when the array exists, so getAlbums returns null for a
			// missing key and an empty list for an empty array.
			mAlbums = new ArrayList<Album>();
			final Gson gson = new Gson();
			for (int a = 0; a < albums.length(); ++a) {
				try {
					final JSONObject album = albums.getJSONObject(a);
					final GsonAlbum parsedAlbum = gson.fromJson(album.toString(), GsonAlbum.class);
					if (parsedAlbum != null) {
						parsedAlbum.setOwnerProfileId(mOwnerProfileId);
						// Preview photos come from the "photos" array nested in this same album
						// entry.
						parsedAlbum.setPreviewPhotos(parsePhotos(album));
						mAlbums.add(parsedAlbum);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sLogger.log(TAG, "Parsing albums...", true);
					sLogger.log(TAG, e);
				}
			}
		}
	}

	private void parseAlbum() {
		final JSONObject album = mJSON.optJSONObject(KEYS.ALBUM);
		if (album != null) {
			final Gson gson = new Gson();
			mAlbum = gson.fromJson(album.toString(), GsonAlbum.class);
			mAlbum.setOwnerProfileId(mOwnerProfileId);
		}
	}

	/**
	 * Returns null when the object or its "photos" array is absent, and otherwise a list that may
	 * be empty; entries that fail to parse are logged and left out.
	 */
	private List<Photo> parsePhotos(final JSONObject album) {
		List<Photo> parsedPhotos = null;
		if (album != null) {
			final JSONArray photos = album.optJSONArray(KEYS.PHOTOS);
			if (photos != null) {
				parsedPhotos = new ArrayList<Photo>();
				final Gson gson = new Gson();
				for (int p = 0; p < photos.length(); ++p) {
					try {
						final JSONObject photo = photos.getJSONObject(p);
						final GsonPhoto parsedPhoto = gson.fromJson(photo.toString(), GsonPhoto.class);
						if (parsedPhoto != null) {
							parsedPhoto.setOwnerId(mOwnerProfileId);
							parsedPhotos.add(parsedPhoto);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sLogger.log(TAG, "Parsing photos...", true);
						sLogger.log(TAG, e);
					}
				}
			}
		}
		return parsedPhotos;
	}

	public List<Album> getAlbums() {
		return mAlbums;
	}

	public GsonAlbum getAlbum() {
		return mAlbum;
	}

	public List<Photo> getPhotos() {
		return mPhotos;
	}

	private static final class KEYS {
		private static final String ALBUM = "album";
		private static final String ALBUMS = "albums";
		private static final String PHOTOS = "photos";
	}
}
