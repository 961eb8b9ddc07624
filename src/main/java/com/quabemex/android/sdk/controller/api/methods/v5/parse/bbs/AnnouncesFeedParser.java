/*
 * Parses an announce feed from the response's "announces" object: its title, its total count and
 * its "items" array, with each item mapped through the inherited parseAnnounce. The superclass
 * constructor runs first, so a top-level "announce" object, if present, is also parsed and
 * available through getAnnounce. Items that are not objects or that fail parseAnnounce are
 * dropped, so the list may be shorter than the array.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.bbs;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs.Announce;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncesFeedParser extends AnnounceItemParser {
	private static final String TAG = "FeedApiResponseParser";
	private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
	
	/**
	 * Hides the superclass API_KEYS within this class; KEY_ANNOUNCEC here has the same value as
	 * the one there.
	 */
	public static class API_KEYS {
		public static final String KEY_ANNOUNCEC = "announces";
		public static final String KEY_TITLE = "title";
		public static final String KEY_TOTAL = "count";
		public static final String KEY_ITEMS = "items";
	}
	
	protected String mTitle;
	protected int mFeedSize;
	protected List<Announce> mAnnounces;
	private int mTotalObjects;
	
	public AnnouncesFeedParser(ApiResponseParserData response) {
		super(response);
		
		if (mError == null && mJSON != null) {
			parseAnnounces(mJSON.optJSONObject(API_KEYS.KEY_ANNOUNCEC));
		}
	}
	
	public List<Announce> getAnnounces() {
		return mAnnounces;
	}
	
	/**
	 * Returns the "count" value. It is -1 when the feed object lacks that key and 0 when no feed
	 * object was parsed at all; it is not the size of getAnnounces.
	 */
	public int getFeedSize(){
		return mTotalObjects;
	}
	
	protected void parseAnnounces(JSONObject feedObject) {
		if (feedObject != null) {
			mTitle = feedObject.optString(API_KEYS.KEY_TITLE, null);
			mTotalObjects = feedObject.optInt(API_KEYS.KEY_TOTAL, -1);
			
			JSONArray annoucesArr = feedObject.optJSONArray(API_KEYS.KEY_ITEMS);
			
			// Created whenever a feed object exists, so getAnnounces gives an empty list for a
			// feed without items. It is null only when the "announces" object is absent or parsing
			// was skipped.
			mAnnounces = new ArrayList<Announce>();
			if (annoucesArr != null && annoucesArr.length() > 0) {
				for (int i = 0; i < annoucesArr.length(); i++) {
					try {
						JSONObject announceItem = annoucesArr.getJSONObject(i);
                    	Announce parsedAnnounce = parseAnnounce(announceItem);
                    	if (parsedAnnounce != null) {
                    		mAnnounces.add(parsedAnnounce);
                    	}
					} catch (JSONException e) {
						e.printStackTrace();
						sLogger.log(TAG, "Getting announce item from arr...");
						sLogger.log(TAG, e);
					}
				}
			}
		}
	}
}
