/*
 * Turns a v5 response into one Announce read from its "announce" object. It is also the base class
 * whose parseAnnounce maps any announce JSON object onto an Announce. The constructor parses only
 * when the inherited mError is null, after the superclass constructor has set mJSON, and keeps the
 * result for getAnnounce. Any JSONException inside parseAnnounce is logged and yields null.
 * Callers must therefore expect getAnnounce to return null when the key is absent or a required
 * field is missing or mistyped.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.bbs;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs.Announce;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceItemParser extends ApiV5ResponseParser {
	private static final String TAG = "AnnounceItemApiResponseParser";
	/**
	 * Resolved once, when the class is first initialized, so QuabemexSDK.getInstance() must
	 * already return a working SDK at that point.
	 */
	private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
	
	/**
	 * JSON key names read by parseAnnounce. A subclass that declares its own API_KEYS hides this
	 * one inside its own code, but parseAnnounce still uses these.
	 */
	public static class API_KEYS {
		public static final String KEY_ANNOUNCE = "announce";
		public static final String KEY_ANNOUNCEC = "announces";
		
		public static final String KEY_ANNOUNCE_STATUS = "status";
		public static final String KEY_ANNOUNCE_ID = "id";
		public static final String KEY_ANNOUNCE_TEXT = "text";
		public static final String KEY_ANNOUNCE_AUTHOR_AGE = "age";
		public static final String KEY_ANNOUNCE_AUTHOR_GENDER = "gender";
		public static final String KEY_ANNOUNCE_LOCATION_OBJ = "location";
		public static final String KEY_ANNOUNCE_LOCATION_ID = "country_id";
		public static final String KEY_ANNOUNCE_LOCATION_NAME = "name";
		public static final String KEY_ANNOUNCE_CATEGORY_ID = "category_id";
		public static final String KEY_ANNOUNCE_CATEGORY_NAME = "categoryName";
		public static final String KEY_ANNOUNCE_CREATED = "created";
		public static final String KEY_ANNOUNCE_UPDATED = "updated";
	}
	
	/**
	 * Stays null unless the response carries an "announce" object that parses fully.
	 */
	private Announce mAnnounce;
	
	public AnnounceItemParser(ApiResponseParserData response) {
		super(response);
		
		if (mError == null) {
	        try {
	        	sLogger.log(TAG, "Announce obj available: " + mJSON.has(API_KEYS.KEY_ANNOUNCE));
	        	
	        	// Checking has first avoids a JSONException for responses without a single
	        	// announce, such as feed responses handled by the subclass.
	        	if (mJSON.has(API_KEYS.KEY_ANNOUNCE)) {
		        	JSONObject announceObj = mJSON.getJSONObject(API_KEYS.KEY_ANNOUNCE);
					mAnnounce = parseAnnounce(announceObj);
	        	}
			} catch (JSONException e) {
				e.printStackTrace();
				sLogger.log(TAG, "Getting announce object...");
				sLogger.log(TAG, e);
			}
	        
	        sLogger.log(TAG, "Announce obj: " + mAnnounce);
        }
	}
	
	public Announce getAnnounce() {
		return mAnnounce;
	}
	
	/**
	 * Only "status" (default 0) and "created" are optional. "id", "text", "age", "gender", the
	 * "location" object with "country_id" and "name", "category_id" and "categoryName" are all
	 * required; a missing or wrongly typed one throws JSONException, which makes the method return
	 * null. It is protected so AnnouncesFeedParser can reuse it for each feed item.
	 */
	protected Announce parseAnnounce(JSONObject announceItem) {
		Announce resultAnnounce = null;
		
		try {
			resultAnnounce = new Announce();
			
			resultAnnounce.setStatus(announceItem.optInt(API_KEYS.KEY_ANNOUNCE_STATUS, 0));
			resultAnnounce.setId(announceItem.getString(API_KEYS.KEY_ANNOUNCE_ID));
            resultAnnounce.setText(announceItem.getString(API_KEYS.KEY_ANNOUNCE_TEXT));
            resultAnnounce.setAuthorAge(announceItem.getInt(API_KEYS.KEY_ANNOUNCE_AUTHOR_AGE));
            resultAnnounce.setAuthorGender(announceItem.getString(API_KEYS.KEY_ANNOUNCE_AUTHOR_GENDER));
            
            JSONObject locationObj = announceItem.getJSONObject(API_KEYS.KEY_ANNOUNCE_LOCATION_OBJ);
            resultAnnounce.setAuthorCountryId(locationObj.getString(API_KEYS.KEY_ANNOUNCE_LOCATION_ID));
            resultAnnounce.setAuthorCountryName(locationObj.getString(API_KEYS.KEY_ANNOUNCE_LOCATION_NAME));
            
            resultAnnounce.setCategoryId(announceItem.getString(API_KEYS.KEY_ANNOUNCE_CATEGORY_ID));
            resultAnnounce.setCategoryName(announceItem.getString(API_KEYS.KEY_ANNOUNCE_CATEGORY_NAME));
            
            if (announceItem.has(API_KEYS.KEY_ANNOUNCE_CREATED)) {
            	// server sends seconds; fall back to the current time when missing
            	long created = announceItem.optLong(API_KEYS.KEY_ANNOUNCE_CREATED, -1);
            	// optLong also yields -1 when the value can't be read as a number, so a
            	// non-numeric "created" takes the current-time branch.
            	if (created < 0) {
            		created = System.currentTimeMillis();
            	} else {
            		// Converts seconds to milliseconds, e.g. 1400000000 becomes 1400000000000.
            		// When the key is absent, setTimestamp is never called and the Announce keeps
            		// its own default.
            		created *= 1000;
            	}
            	
            	resultAnnounce.setTimestamp(created);
            }
            
			return resultAnnounce;
		} catch (JSONException e) {
			e.printStackTrace();
			sLogger.log(TAG, "Parse Announce...");
			sLogger.log(TAG, e);
			resultAnnounce = null;
		}
		
		return resultAnnounce;
	}
}
