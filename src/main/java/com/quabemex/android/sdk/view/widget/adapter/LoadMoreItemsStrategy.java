/*
 * Abstract base for a paging source: a subclass fills the shared item list and reports results
 * through the callback, while callers drive it with loadMore, canLoadMore and reset.
 */
package com.quabemex.android.sdk.view.widget.adapter;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreItemsStrategy<ItemClass> {

    protected LoadMoreItemsCallback mLoadMoreItemsCallback;
    protected List<ItemClass> mItems;

    public LoadMoreItemsStrategy(LoadMoreItemsCallback loadMoreItemsCallback) {
        mLoadMoreItemsCallback = loadMoreItemsCallback;
        mItems = new ArrayList<>();
    }

    protected List<ItemClass> getItems() {
        return mItems;
    }

    public abstract void loadMore();
    public abstract boolean canLoadMore();
    public abstract void reset();

    public interface LoadMoreItemsCallback {
        /**
         * Receives the number of items that one successful load appended.
         */
        void onMoreItemsLoaded(int itemsCount);
        void onMoreItemsLoadingError();
        void onItemsCountChanged();
    }
}
