/*
 * Delivers search results to a SearchResultCallback. When auto-caching is switched on, it first
 * persists each result with its filter through the current user's SearchManager. A null callback
 * is skipped on both the success and the failure paths.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.search.SearchResultData;
import com.quabemex.android.sdk.dao.search.SearchManager;

public class SearchResultAdapter extends GenericCallbackAdapter<SearchManager.SearchResultCallback>{
	/**
	 * Defaults to false, so nothing is persisted until setAutoCacheEnabled(true) is called.
	 */
	private boolean mAutoCacheEnabled;
	
	
	@Override
	protected void onActionSuccess(int actionId, ActionData data, SearchManager.SearchResultCallback callback) {
		if(callback!=null){
			SearchResultData searchResult = validateData(data, SearchResultData.class);
			if(searchResult==null){
				onActionFail(actionId, SDKActionErrorData.class.isInstance(data)?(SDKActionErrorData)data:null, callback);
			}else{
				// Persisting runs before onSuccess in the same call, so an exception thrown from
				// it means onSuccess is never reached.
				if(mAutoCacheEnabled)
					QuabemexSDK.getInstance().getCurrentUser().getSearchManager()
						.persistSearchResult(searchResult.getSearchResult(), searchResult.getFilter());
				callback.onSuccess(actionId, searchResult.getSearchResult());
			}
		}
	}

	@Override
	protected void onActionProgress(int actionId, int percent, SearchManager.SearchResultCallback callback) {
		// Nothing to do...
	}

	@Override
	protected void onActionFail(int actionId, SDKActionErrorData error, SearchManager.SearchResultCallback callback) {
		if(callback!=null)
			callback.onFail(actionId, error);
	}

	public boolean isAutoCacheEnabled() {
		return mAutoCacheEnabled;
	}

	public void setAutoCacheEnabled(boolean autoCacheEnabled) {
		this.mAutoCacheEnabled = autoCacheEnabled;
	}
}
