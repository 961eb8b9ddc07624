/*
 * Maps the whole v5 response with Gson onto a private holder whose single field takes the
 * "stickers" array as a list of StickerOptions.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.messages;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.messages.implementation.messages.StickerOptions;

import java.util.List;

public class StickersParser extends ApiV5ResponseParser {
	private List<StickerOptions> mStickerOptions;
	/**
	 * Gson matches JSON keys to field names by default, so the field must stay named stickers to
	 * pick up that array.
	 */
	private class StickersCollection{
		public List<StickerOptions> stickers;
	}	
	
	public StickersParser(ApiResponseParserData response) {
		super(response);
		parseStickers();
	}
	
	private void parseStickers() {
		// getStickers returns null when there was no JSON to parse.
		if (mJSON == null) {
			return;
		}
		StickersCollection stickers = new Gson().fromJson(mJSON.toString(), StickersCollection.class);
		mStickerOptions = stickers.stickers;
	}
	
	public List<StickerOptions> getStickers(){
		return mStickerOptions;
	}
}
