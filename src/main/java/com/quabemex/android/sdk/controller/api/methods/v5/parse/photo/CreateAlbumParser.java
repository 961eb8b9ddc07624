/*
 * Extracts the newly created album from the response's "album" object using Gson. getCreatedAlbum
 * returns null when the inherited mJSON or that object is missing.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.photo;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.GsonAlbum;

import org.json.JSONObject;

public class CreateAlbumParser extends ApiV5ResponseParser {

	private Album mCreatedAlbum;

	public CreateAlbumParser(ApiResponseParserData response) {
		super(response);
		if (mJSON != null) {
			parseAlbum();
		}
	}

	private void parseAlbum() {
		final JSONObject album = mJSON.optJSONObject(KEYS.ALBUM);
		if (album != null) {
			final Gson gson = new Gson();
			// Unlike AlbumsParser, this sets no owner profile id, so the album carries only what
			// the JSON holds.
			mCreatedAlbum = gson.fromJson(album.toString(), GsonAlbum.class);
		}
	}

	public Album getCreatedAlbum() {
		return mCreatedAlbum;
	}

	private static final class KEYS {
		private static final String ALBUM = "album";
	}
}
