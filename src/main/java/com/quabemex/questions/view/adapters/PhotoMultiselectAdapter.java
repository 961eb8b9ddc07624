/*
 * Shows photo URLs with a check box per item and tracks which URLs are selected. Data and bound
 * holders come from GenericArrayAdapter's mData and mHoldersMap. An empty string marks a
 * placeholder item that shows a loading view instead of a check box and takes no clicks.
 * insertEmptyHolder adds it at the front, and replaceEmptyHolder or removeEmptyHolder later fill
 * or drop it. Selection is kept by URL and reported to the listener as a data index.
 */
package com.quabemex.questions.view.adapters;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoMultiselectAdapter extends GenericArrayAdapter<PhotoMultiselectAdapter.PhotoHolder, String> {
	/**
	 * Selection is kept by URL, not position, so inserting the placeholder at index 0 does not
	 * shift it. Duplicate URLs share one selected state.
	 */
	private final List<String> mSelectedUrls = new ArrayList<>();

	private final OnSelectedListener mOnSelectedListener;

	/**
	 * -1 means items keep the size from their layout.
	 */
	private final int itemSize;

	public PhotoMultiselectAdapter(OnSelectedListener listener) {
		mOnSelectedListener = listener;
		itemSize = -1;
	}

	public PhotoMultiselectAdapter(OnSelectedListener listener, int visibleColumns) {
		mOnSelectedListener = listener;
		final DisplayMetrics dm = QuestionsApplication.getInstance().getResources().getDisplayMetrics();
		// Square item side from screen width. For example, 1080 px over 3 columns gives 360 px.
		// Integer division drops any remainder, and visibleColumns must not be zero.
		itemSize = dm.widthPixels / visibleColumns;
	}

	@Override
	public String getItemById(int id) {
		return null;
	}

	@Override
	protected PhotoHolder createDataViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.render_photo, parent, false);
		if (itemSize != -1) {
			view.getLayoutParams().width = itemSize;
			view.getLayoutParams().height = itemSize;
		}
		return new PhotoHolder(view);
	}

	@Override
	protected void bindItemView(final PhotoHolder holder, final String dataInstance) {
		holder.decorate(dataInstance, mSelectedUrls.contains(dataInstance));
		// Cleared first because holders are recycled, so a placeholder never keeps a click handler
		// from an earlier item.
		holder.itemView.setOnClickListener(null);
		if (!TextUtils.isEmpty(dataInstance)) {

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The check box is flipped first, then the list is updated. The reported index
					// is the first occurrence of the URL in mData.
					holder.toggle();
					if (!mSelectedUrls.contains(dataInstance)) {
						mSelectedUrls.add(dataInstance);
						if (mOnSelectedListener != null) {
							mOnSelectedListener.select(mData.indexOf(dataInstance));
						}
					} else {
						mSelectedUrls.remove(dataInstance);
						if (mOnSelectedListener != null) {
							mOnSelectedListener.unselect(mData.indexOf(dataInstance));
						}
					}
				}
			});
		}
	}

	public List<String> getSelectedUrls() {
		return mSelectedUrls;
	}

	public void unselectAll() {
		// Only holders currently in mHoldersMap are unchecked here. Items bound later read the
		// cleared list and show unchecked.
		for (BaseViewHolder holder : mHoldersMap.values()) {
			((PhotoHolder) holder).setChecked(false);
		}
		mSelectedUrls.clear();
	}

	public void insertEmptyHolder() {
		mData.add(0, "");
		notifyDataSetChanged();
	}

	public void replaceEmptyHolder(String realData) {
		// lastIndexOf("") finds the placeholder. When there is none it returns -1 and set throws,
		// so a placeholder must have been inserted first.
		mData.set(mData.lastIndexOf(""), realData);
		notifyDataSetChanged();
	}

	public void removeEmptyHolder() {
		// Same precondition as replaceEmptyHolder: with no placeholder, remove(-1) throws.
		mData.remove(mData.lastIndexOf(""));
		notifyDataSetChanged();
	}

	public static class PhotoHolder extends BaseViewHolder {

		private final ImageView mImageView;

		private final CheckBox mCheckBox;

		private final View mEmptyLoading;

		public PhotoHolder(View itemView) {
			super(itemView);
			mImageView = (ImageView) itemView.findViewById(R.id.render_photo_main_image_view);
			mCheckBox = (CheckBox) itemView.findViewById(R.id.render_photo_main_check_box);
			mEmptyLoading = itemView.findViewById(R.id.render_photo_empty_loading);
		}

		public void decorate(String url, boolean isSelected) {
			Glide.with(itemView.getContext()).load(url).centerCrop().into(mImageView);
			mCheckBox.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
			mEmptyLoading.setVisibility(TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
			mCheckBox.setChecked(isSelected);
		}

		public void setChecked(boolean isChecked) {
			mCheckBox.setChecked(isChecked);
		}

		public void toggle() {
			mCheckBox.setChecked(!mCheckBox.isChecked());
		}

	}

	public interface OnSelectedListener {
		void select(int position);

		void unselect(int position);
	}
}
