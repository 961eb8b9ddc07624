/*
 * Maps a chat album response onto a private holder with Gson and exposes the album plus two photo
 * limits. Parsing runs once in the constructor, and only when the inherited mJSON exists;
 * otherwise the album stays null and both limits stay zero.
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

/**
 * Parses a chat album together with the photo limits of the chat.
 */
public class ChatAlbumParser extends ApiV5ResponseParser {

	private GsonAlbum mAlbum;
	private int mMaxPhotosMessage;
	private int mMaxPhotosInAlbum;

	public ChatAlbumParser(final ApiResponseParserData response) {
		super(response);
		if (mJSON != null) {
			parseChatAlbum();
		}
	}

	private void parseChatAlbum() {
		final ChatAlbumData album = new Gson().fromJson(mJSON.toString(), ChatAlbumData.class);
		mAlbum = album.album;
		if (mAlbum != null) {
			// The album gets a non-null preview list, which is empty when the response holds no
			// photos.
			final List<Photo> photos = new ArrayList<Photo>();
			if (album.album.photos != null && album.album.photos.size() > 0) {
				photos.addAll(album.album.photos);
			}
			mAlbum.setPreviewPhotos(photos);
		}
		mMaxPhotosInAlbum = album.maxPhotosInAlbum;
		mMaxPhotosMessage = album.maxPhotosMessage;
	}

	public Album getAlbum() {
		return mAlbum;
	}

	public int getMaxPhotosMessage() {
		return mMaxPhotosMessage;
	}

	public int getMaxPhotosInAlbum() {
		return mMaxPhotosInAlbum;
	}

	/**
	 * Gson leaves both int limits at 0 when their fields are absent.
	 */
	private class ChatAlbumData {
		public ChatAlbum album;
		public int maxPhotosInAlbum;
		public int maxPhotosMessage;
	}

	/**
	 * Declares the photos field that Gson fills from the nested array, typed as GsonPhoto so each
	 * entry can be copied into the Photo list.
	 */
	private class ChatAlbum extends GsonAlbum {
		public List<GsonPhoto> photos;
	}
}
