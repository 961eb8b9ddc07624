/*
 * Returns a search result together with the filter that produced it. Consumers can then match
 * results to the filter used, or reuse that filter for a follow-up search.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.search;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.search.SearchFilter;
import com.quabemex.android.sdk.dao.search.SearchResult;

public class SearchResultData extends BaseActionData {
    private SearchResult mSearchResult;
    private SearchFilter mFilter;

    public SearchResultData(SearchResult searchResult, SearchFilter filter) {
        mSearchResult = searchResult;
        mFilter = filter;
    }

    public SearchResult getSearchResult() {
        return mSearchResult;
    }

    public SearchFilter getFilter() {
        return mFilter;
    }
}
