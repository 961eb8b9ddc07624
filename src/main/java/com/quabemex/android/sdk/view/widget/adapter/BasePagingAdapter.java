package com.quabemex.android.sdk.view.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quabemex.android.sdk.R;

import java.util.List;

/**
 * The base adapter with implemented view types handling and view creation.
 */
public abstract class BasePagingAdapter<ItemClass> extends BaseAdapter {
    /** View type used for the custom views. */
    protected static final int TYPE_CUSTOM = 1;

    /** View type used for the loading progress bar view. */
    protected static final int TYPE_PROGRESS = 2;

    /** Total view types count. */
    protected static final int TYPE_COUNT = 3;


    private final LayoutInflater mInflater;

    private final Context mContext;

    private LoadMoreItemsStrategy mLoadMoreItemsStrategy;


    private List<ItemClass> mItems;

    /** Creates the new instance an adapter. */
    public BasePagingAdapter(@NonNull Context ctx, @NonNull LoadMoreItemsStrategy<ItemClass> loadMoreItemsStrategy) {
        // The strategy's list is read once here, so the strategy must keep filling this same list
        // rather than replace it.
        mItems = loadMoreItemsStrategy.getItems();

        mContext = ctx;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mLoadMoreItemsStrategy = loadMoreItemsStrategy;
    }

    /** Returns the context of this adapter. */
    protected Context getContext() {
        return mContext;
    }

    /** Returns the layout inflater of this adapter. */
    protected LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        // While more can load, one extra row is added for the progress footer. For example, 20
        // items give 21 rows, with the footer at position 20.
        return mItems == null
                ? 0 // when we have no items yet or already reset the adapter's items collection
                : mLoadMoreItemsStrategy.canLoadMore() ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public ItemClass getItem(int pos) {
        // Out-of-range positions, including the footer, return null.
        return pos < mItems.size() && pos >= 0 ? mItems.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        switch (getItemViewType(pos)) {
            case TYPE_PROGRESS:
                // Displaying the footer is what requests the next page.
                mLoadMoreItemsStrategy.loadMore();
                convertView = createProgressView(parent);
                break;
            default:
                convertView = createCustomView(pos, convertView, parent);
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last row, and only while more can load.
        return mLoadMoreItemsStrategy.canLoadMore() && position == getCount() - 1 ? TYPE_PROGRESS : TYPE_CUSTOM;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type in [0, count), so the count must exceed the largest type,
        // which is 2.
        return TYPE_COUNT;
    }

    protected View createProgressView(ViewGroup parent) {
        return getInflater().inflate(R.layout.list_item_progressbar, parent, false);
    }

    /** Creates the custom view. */
    protected abstract View createCustomView(int position, View convertView, ViewGroup parent);


}
