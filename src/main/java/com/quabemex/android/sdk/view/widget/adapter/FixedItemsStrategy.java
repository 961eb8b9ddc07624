/*
 * A paging strategy for a list that never grows: its callback ignores every event and canLoadMore
 * is always false, so BasePagingAdapter never adds the progress row and never calls loadMore.
 */
package com.quabemex.android.sdk.view.widget.adapter;

import java.util.List;

/** The no-operation implementation of the load more items strategy. */
public class FixedItemsStrategy<ItemClass> extends LoadMoreItemsStrategy<ItemClass> {

    public FixedItemsStrategy(List<ItemClass> items) {
        super(new LoadMoreItemsCallback() {
            @Override
            public void onMoreItemsLoaded(int itemsAdded) {
            }

            @Override
            public void onMoreItemsLoadingError() {
            }

            @Override
            public void onItemsCountChanged() {
            }
        });

        // The adapter reads this same list object, so changes made to it by the caller show up on
        // the next data refresh.
        mItems = items;
    }

    @Override
    public void loadMore() {
    }

    @Override
    public boolean canLoadMore() {
        // False keeps the adapter's count equal to the list size with no progress row.
        return false;
    }

    @Override
    public void reset() {

    }
}
