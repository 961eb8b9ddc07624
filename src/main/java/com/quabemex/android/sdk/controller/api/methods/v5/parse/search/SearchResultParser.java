/*
 * Maps the whole v5 search response body onto a SearchResult with Gson at construction time.
 * getSearchResult then returns the object that was parsed when the parser was created.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.search;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.search.SearchResult;

public class SearchResultParser extends ApiV5ResponseParser {

	private SearchResult mSearchResult;
	
	public SearchResultParser(ApiResponseParserData response) {
		super(response);
		
		parseResult();
	}

	private void parseResult() {
		mSearchResult = new Gson().fromJson(mJSON.toString(), SearchResult.class);
	}

	public SearchResult getSearchResult() {
		return mSearchResult;
	}
}
