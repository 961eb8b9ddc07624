/*
 * Bundles a search filter, a navigation position and a result limit into one action input. All
 * three are set in the constructor and read back through getters.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.search;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.search.SearchFilter;
import com.quabemex.android.sdk.dao.search.SearchNavigation;

public class SearchData extends BaseActionData {
    private SearchFilter mFilter;
    private SearchNavigation mNavigation;
    /**
     * Kept as given. A zero or negative limit is not rejected here.
     */
    private int mLimit;

    public SearchData(SearchFilter filter, SearchNavigation navigation, int limit) {
        mFilter = filter;
        mNavigation = navigation;
        mLimit = limit;
    }

    public SearchFilter getFilter() {
        return mFilter;
    }

    public int getLimit() {
        return mLimit;
    }

    public SearchNavigation getNavigation() {
        return mNavigation;
    }
}
