/*
 * Base RecyclerView adapter for a growing list of data items, followed by one loading footer row
 * while more data is expected. Subclasses supply the data holders, the binding and lookup by id.
 * insert appends a page and decides whether the footer shows. Bound holders are remembered by
 * position so getHolderForItem can reach an on-screen row, and a request-code map lets callers
 * park an item until a request finishes. BaseViewHolder wires clicks and long clicks on the row
 * view to an optional listener.
 */
package com.quabemex.questions.view.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GenericArrayAdapter<DataViewHolder extends GenericArrayAdapter.BaseViewHolder, DataClass>
  extends RecyclerView.Adapter<GenericArrayAdapter.BaseViewHolder> {

  /**
   * The two types only need to differ: onCreateViewHolder treats every type other than
   * VIEW_TYPE_RENDER as a footer.
   */
  protected static final int VIEW_TYPE_FOOTER = 0x000129CB;
  protected static final int VIEW_TYPE_RENDER = 0x000060B2;
  private static final String TAG = GenericArrayAdapter.class.getSimpleName();
  private static final Logger sLogger = Logger.getInstance();

  protected List<DataClass> mData;
  /**
   * When true, one footer row is counted after the data.
   */
  protected boolean mThereIsMore = false;
  /**
   * Maps a position to the holder last bound there; entries are never removed when rows are
   * recycled, so readers must check that the holder still shows that position.
   */
  protected Map<Integer, BaseViewHolder> mHoldersMap = new HashMap<>();
  protected Map<Integer, DataClass> mRequestMap = new HashMap<>();

  public int getItemPosition(DataClass item) {
    return mData == null ? -1 : mData.indexOf(item);
  }

  public DataClass getItemAtPosition(int position) {
    // Returns null rather than throwing for any out-of-range position, including the footer
    // position.
    return (mData == null || mData.size() <= position || position < 0) ? null : mData.get(position);
  }

  public abstract DataClass getItemById(int id);

  public void notifyDataChanged(DataClass dataInstance) {
    int position = getItemPosition(dataInstance);
    if (position >= 0) {
      this.notifyItemChanged(position);
    }
  }

  /**
   * indexOf matches the first element equal to the argument; unknown items are ignored, and a
   * removal redraws the whole list.
   */
  public void notifyDataDeleted(DataClass dataInstance) {
    int position = getItemPosition(dataInstance);
    if (position >= 0) {
      mData.remove(position);
      this.notifyDataSetChanged();
    }
  }

  public BaseViewHolder getHolderForItem(DataClass item) {
    int position = getItemPosition(item);

    // A remembered holder may have been recycled for another row, so it is returned only while its
    // adapter position still equals the item's position; otherwise the result is null.
    BaseViewHolder holder = position < 0 ? null : mHoldersMap.get(position);
    return (holder != null && holder.getAdapterPosition() == position) ? holder : null;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return (viewType == VIEW_TYPE_RENDER) ?
      createDataViewHolder(parent) : createFooterViewHolder(parent);
  }

  protected abstract DataViewHolder createDataViewHolder(ViewGroup parent);

  protected BaseViewHolder createFooterViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    View emptyView = inflater.inflate(R.layout.itemview_loading, parent, false);
    BaseViewHolder viewHolder = new FooterViewHolder(emptyView);

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    // Footer rows have no data, so they are neither bound nor remembered in mHoldersMap.
    if (getItemViewType(position) != VIEW_TYPE_FOOTER) {
      DataClass dataInstance = mData.get(position);

      bindItemView((DataViewHolder) holder, dataInstance);
      mHoldersMap.put(position, holder);
    }
  }

  protected abstract void bindItemView(DataViewHolder holder, DataClass data);

  /**
   * Appends rather than replaces, and data must not be null because of addAll; inserting 20 items
   * with refreshMore true into an empty adapter gives a count of 21, the last row being the
   * footer.
   */
  public void insert(List<DataClass> data, boolean refreshMore) {
    if (mData == null) {
      mData = new ArrayList<>();
    }

    mThereIsMore = refreshMore;
    mData.addAll(data);

    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    int dataCount = mData == null ? 0 : mData.size();
    int footerCount = mThereIsMore ? 1 : 0;

    // no footer until data has been inserted
    return mData == null ? 0 : dataCount + footerCount;
  }

  @Override
  public int getItemViewType(int position) {
    // With 20 items and more expected, the count is 21, so position 20 is the footer and positions
    // 0 to 19 render data.
    boolean itIsFooter = (position == getItemCount() - 1) && mThereIsMore;
    return itIsFooter ? VIEW_TYPE_FOOTER : VIEW_TYPE_RENDER;
  }

  public void mapItemWithRequest(int requestCode, DataClass item) {
    mRequestMap.put(requestCode, item);
  }

  /**
   * Removes the mapping while returning it, so each request code yields its item at most once and
   * yields null afterwards or when never mapped.
   */
  public DataClass excludeItemByRequest(int requestCode) {
    return !mRequestMap.containsKey(requestCode) ? null : mRequestMap.remove(requestCode);
  }

  /**
   * By default a click is reported and a long click is not.
   */
  public static class BaseViewHolder extends RecyclerView.ViewHolder {

    protected boolean mSupportLongClickAction = false;
    protected boolean mSupportClickAction = true;

    public interface ViewHolderListener {
      void onClick(BaseViewHolder viewHolder);

      void onLongClick(BaseViewHolder viewHolder);
    }

    protected ViewHolderListener mListener;

    public BaseViewHolder(View itemView) {
      super(itemView);

      init();
    }

    public BaseViewHolder(View itemView, boolean supportLongClick, ViewHolderListener listener) {
      super(itemView);

      mSupportLongClickAction = supportLongClick;
      mListener = listener;

      init();
    }

    public BaseViewHolder(View itemView, boolean supportLongClick,
      boolean supportClick, ViewHolderListener listener) {
      super(itemView);

      mSupportLongClickAction = supportLongClick;
      mSupportClickAction = supportClick;
      mListener = listener;

      init();
    }

    /**
     * Listeners are attached once, from the flags set before init runs; mListener is checked at
     * event time, so it may be null. Without a listener the long click returns false and leaves
     * the event unconsumed.
     */
    private void init() {
      if (mSupportClickAction) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mListener != null) {
              mListener.onClick(BaseViewHolder.this);
            }
          }
        });
      }
      if (mSupportLongClickAction) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            if (mListener == null) {
              return false;
            }

            mListener.onLongClick(BaseViewHolder.this);
            return true;
          }
        });
      }
    }
  }

  public static class FooterViewHolder extends BaseViewHolder {

    public FooterViewHolder(View itemView) {
      super(itemView);
    }

  }
}
