/*
 * Shows attached photo models in a RecyclerView and loads each item's medium-size URL into its
 * image with Glide. The constructor copies the given models into the adapter's own list, so later
 * changes to the caller's list are not seen. A click on an item passes the model at that position
 * to the optional listener.
 */
package com.quabemex.questions.view.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.dao.messages.implementation.messages.AttachedPhoto;
import com.quabemex.questions.R;

import java.util.ArrayList;
import java.util.List;

public class AttachedPhotosAdapter extends RecyclerView.Adapter<AttachedPhotosAdapter.PhotoHolder> {
	private final List<AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel> mPhotos = new ArrayList<>();

	private OnPhotoClickListener mListener;

	public AttachedPhotosAdapter(List<AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel> photos, @Nullable OnPhotoClickListener listener) {
		// photos must not be null, since addAll throws on null. The listener may be null, and
		// clicks then do nothing.
		mPhotos.addAll(photos);
		mListener = listener;
	}

	@Override
	public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.render_attached_photo, parent, false);
		return new PhotoHolder(view);
	}

	@Override
	public void onBindViewHolder(PhotoHolder holder, final int position) {
		holder.decorate(mPhotos.get(position));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The position captured at bind time stays correct because the list is never
					// changed after construction.
					mListener.onPhotoClick(mPhotos.get(position));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mPhotos.size();
	}

	static class PhotoHolder extends RecyclerView.ViewHolder {

		private final ImageView mMainImageView;

		public PhotoHolder(View itemView) {
			super(itemView);
			mMainImageView = (ImageView) itemView
					.findViewById(R.id.render_attached_photo_main_image_view);
		}

		public void decorate(AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel photo) {
			Glide.with(itemView.getContext()).load(photo.getMediumPhotoUrl()).into(mMainImageView);
		}
	}

	public interface OnPhotoClickListener {
		void onPhotoClick(AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel photo);
	}
}
