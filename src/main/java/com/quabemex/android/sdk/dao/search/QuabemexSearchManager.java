/*
 * Serves search requests and a local cache of found users. The chosen filter is kept in
 * SettingsManager under the filter's tag. Form and search requests go to the ActionsManager as
 * named actions, and adapters turn each action result into a call on the caller's callback,
 * returning the link code paired with that callback. Results can be written to a content provider
 * as rows tagged with the filter, read back by that tag, or deleted. The constructor switches
 * automatic caching on, and it is toggled later through the result adapter.
 */
package com.quabemex.android.sdk.dao.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.ActionsProviderImpl;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.search.SearchData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.search.SearchSettingsData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.storage.SettingsManager;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.SearchResultAdapter;
import com.quabemex.android.sdk.dao.db.SearchDatabaseProvider;

import java.util.ArrayList;

public class QuabemexSearchManager extends ActionsProviderImpl implements SearchManager {

    private static final String TAG = QuabemexSearchManager.class.getSimpleName();

    /**
     * Shared by every settings-form request; it wraps each GetFormCallback as an action callback
     * and maps link codes back to callers.
     */
    private BaseCallbacksAdapter mBaseAdapter = new BaseCallbacksAdapter();

    /**
     * Handles search results; its auto-cache flag is the one read and written by
     * setResultAutoCacheEnabled and isResultAutoCacheEnabled.
     */
    private SearchResultAdapter mSearchResultAdapter = new SearchResultAdapter();

    public QuabemexSearchManager(ActionsManager actionsManager) {
        super(actionsManager);

        // Always cache search results to DB
        mSearchResultAdapter.setAutoCacheEnabled(true);
    }

    @Override
    public SearchFilter getCurrentFilter() {
        // A missing or unknown stored tag makes getByTag return null, so the default filter is
        // used and saved back, and later calls find it stored.
        SearchFilter filter = SearchFilter.getByTag(SettingsManager.geInstance().loadSearchFilter());
        if (filter == null) {
            filter = SearchFilter.getDefault();
            setCurrentFilter(filter);
        }

        return filter;
    }

    @Override
    public void setCurrentFilter(SearchFilter filter) {
        // A null filter is ignored, so the previously stored tag stays in effect.
        if (filter != null) {
            SettingsManager.geInstance().saveSearchFilter(filter.getTag());
        }
    }

    @Override
    public int getSearchSettingsForm(BaseCallbacks.GetFormCallback callback) {
        // Passing null for both form and filter turns the save call into a plain fetch of the
        // settings form.
        return saveSearchSettingsForm(null, null, callback);
    }

    @Override
    public int saveSearchSettingsForm(FormBuilder form, BaseCallbacks.GetFormCallback callback) {
        return saveSearchSettingsForm(form, null, callback);
    }

    @Override
    public int saveSearchSettingsForm(FormBuilder form, SearchFilter filter, BaseCallbacks.GetFormCallback callback) {
        // One action name serves both fetching and saving; SearchSettingsData carries the form and
        // filter, either of which may be null.
        String action = "com.quabemex.sdk.actions.search.get.settings.form";

        int linkCode = this.getActionsManager().doAction(action, new SearchSettingsData(form, filter),
                mBaseAdapter.getActionCallback(callback));
        // link pairs the callback with the action's code so the adapter can route the later
        // result; the caller uses the returned value to match replies.
        return mBaseAdapter.link(callback, linkCode);
    }

    @Override
    public int search(SearchFilter filter, SearchNavigation navigation, int currentPlaceCode, SearchResultCallback callback) {
        String action = "com.quabemex.sdk.actions.search.put";

        int linkCode = this.getActionsManager().doAction(action, new SearchData(filter, navigation, currentPlaceCode),
                mSearchResultAdapter.getActionCallback(callback));
        return mSearchResultAdapter.link(callback, linkCode);
    }

    @Override
    public int search(SearchNavigation navigation, int currentPlaceCode, SearchResultCallback callback) {
        // Uses the stored filter, falling back to the default and saving it if none is stored.
        return search(getCurrentFilter(), navigation, currentPlaceCode, callback);
    }

    @Override
    public void persistSearchResult(SearchResult result, SearchFilter searchFilter) {
        // If either argument is null, nothing is written and nothing is logged.
        if (result != null && searchFilter != null) {
            QuabemexSDK.getInstance().getLogger().log(TAG, "Persist search results to database");

            ArrayList<ContentValues> values = new ArrayList<>();
            // Writes one row per user, each carrying the navigation's change stamp and the filter
            // tag so loadCachedUsers can select by tag; booleans are stored as 1 or 0. getUsers
            // and getNavigation must be non-null here, or this throws.
            for (Profile user : result.getUsers()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("getUpTimeMillis", result.getNavigation().getChanged());
                contentValues.put("name", user.getName());
                contentValues.put("userId", user.getUserId());
                contentValues.put("age", user.getAge());
                contentValues.put("squarePhotoUrl", user.getSquarePhotoUrl());
                contentValues.put("isOnline", user.getOnlineStatus().getIsOnline() ? 1 : 0);
                contentValues.put("isVip", user.isVip() ? 1 : 0);
                contentValues.put("photosCount", user.getPhotosCount());
                contentValues.put("filter", searchFilter.getTag());
                values.add(contentValues);
            }

            Context context = QuabemexSDK.getInstance().getWeakContext();
            try {
                // An empty user list still calls bulkInsert with an empty array. Only
                // IllegalArgumentException is caught and logged; other failures reach the caller.
                context.getContentResolver().bulkInsert(SearchDatabaseProvider.getUri(context),
                        values.toArray(new ContentValues[values.size()]));
            } catch (IllegalArgumentException e) {
                QuabemexSDK.getInstance().getLogger().log(TAG, "Error while saving profiles into database: ", e);
            }
        }
    }

    @Override
    public Cursor loadCachedUsers(SearchFilter filter) {
        // Returns null when filter is null; otherwise the caller owns the returned cursor and must
        // close it.
        Cursor cursor = null;
        if (filter != null) {
            QuabemexSDK.getInstance().getLogger().log(TAG, "searchFilter = " + filter.getTag() + " loadCachedUsers");
            // The tag is passed as a selection argument rather than joined into the selection
            // text, and a null projection asks for all columns.
            String selection = "filter = ?";
            String[] selectionArgs = { filter.getTag() };
            Context context = QuabemexSDK.getInstance().getWeakContext();
            cursor = context.getContentResolver().query(SearchDatabaseProvider.getUri(context),
                    null, selection, selectionArgs, null);
        }
        return cursor;
    }

    @Override
    public void clearUsersCache() {
        Context context = QuabemexSDK.getInstance().getWeakContext();
        // Null selection and arguments ask the provider to delete with no condition.
        context.getContentResolver().delete(SearchDatabaseProvider.getUri(context), null, null);
    }

    @Override
    public void setResultAutoCacheEnabled(boolean autoCacheEnabled) {
        mSearchResultAdapter.setAutoCacheEnabled(autoCacheEnabled);
    }

    @Override
    public boolean isResultAutoCacheEnabled() {
        return mSearchResultAdapter.isAutoCacheEnabled();
    }
}
