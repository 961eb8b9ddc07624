/*
 * Declares the search API: storage of the current filter, fetching and saving of the search
 * settings form, searches reported through SearchResultCallback, and a local cache of found users
 * kept per filter. Each method that starts a request returns an int link code, and
 * SearchResultCallback reports every outcome together with a link value.
 */
package com.quabemex.android.sdk.dao.search;

import android.database.Cursor;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public interface SearchManager extends ActionsProvider {

    /**
     * The link argument identifies which search request the success or failure belongs to.
     */
    public interface SearchResultCallback {
        void onSuccess(int link, SearchResult result);
        void onFail(int link, SDKActionErrorData error);
    }

    SearchFilter getCurrentFilter();

    void setCurrentFilter(SearchFilter filter);

    int getSearchSettingsForm(BaseCallbacks.GetFormCallback callback);

    int saveSearchSettingsForm(FormBuilder form, BaseCallbacks.GetFormCallback callback);

    int saveSearchSettingsForm(FormBuilder form, SearchFilter filter, BaseCallbacks.GetFormCallback callback);

    int search(SearchFilter filter, SearchNavigation navigation, int currentPlaceCode, SearchResultCallback callback);

    int search(SearchNavigation navigation, int currentPlaceCode, SearchResultCallback callback);

    /**
     * Writes rows tagged with the filter's tag so that loadCachedUsers can read them back for the
     * same filter.
     */
    void persistSearchResult(SearchResult result, SearchFilter filter);

    Cursor loadCachedUsers(SearchFilter filter);

    void clearUsersCache();

    void setResultAutoCacheEnabled(boolean autoCacheEnabled);

    boolean isResultAutoCacheEnabled();

}
