/*
 * Parses a v5 questions feed response into a list of questions plus a total count and a today
 * count. The constructor parses only when the inherited JSON body exists, and Gson then maps the
 * whole body into ResponseModel. The getters read that model and fall back to null or -1 when
 * nothing was parsed.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.questions;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.questions.GsonQuestion;
import com.quabemex.android.sdk.dao.questions.Question;

import java.util.List;

import org.json.JSONArray;

public class QuestionsFeedParser extends ApiV5ResponseParser {
	
	private static final String TAG = QuestionsFeedParser.class.getSimpleName();
	
	private static final class KEYS {
		
		private static final String FEED 			= "questions";
	}

	private ResponseModel mResponseMap;

	public QuestionsFeedParser(ApiResponseParserData response) {
		super(response);

		if (mJSON != null) {
			parseFeed();
		}
	}

	protected void parseFeed() {
		JSONArray arr = mJSON.optJSONArray(KEYS.FEED);

		// Gson runs only when the questions array holds at least one entry, so an empty or absent
		// feed leaves mResponseMap null and the getters return their fallbacks.
		if ((arr != null) && (arr.length() >= 1)) {
			try {
				mResponseMap = new Gson().fromJson(mJSON.toString(), ResponseModel.class);
			} catch (JsonParseException e) {
				sLogger.log(TAG, "Exception when parse response: ", true);
				sLogger.log(TAG, e);
			}
		}
	}

	public List<? extends Question> getQuestion() {
		if (mResponseMap == null)
			return null;

		return mResponseMap.questions;
	}
	
	public int getTotalSize() {
		if (mResponseMap == null)
			return -1;
		
		return mResponseMap.total;
	}

	public int getCreatedToday() {
		if (mResponseMap == null)
			return -1;
		
		return mResponseMap.todayCount;
	}
	
	/**
	 * Gson fills these fields by name, so they must match the body keys questions, total and
	 * todayCount.
	 */
	public static class ResponseModel {
		public List<GsonQuestion> questions;
		public int total;
		public int todayCount;
	}
}
