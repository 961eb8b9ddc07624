/*
 * Shows one profile photo, whose URL createInstance stores in the fragment arguments and initView
 * loads into the image view with Glide, centre-cropped.
 */
package com.quabemex.questions.view.fragment.profile;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.profile.PhotoPagePresenter;

public class PhotoPageFragment extends ProfilePhotoFragment<PhotoPagePresenter> {
    public static final String ARGS_PHOTO_URL = "args.photo.url";

    private ImageView mMainImageView;

    public PhotoPageFragment() {
    }

    public static PhotoPageFragment createInstance(String photoUrl) {
        Bundle args = new Bundle();
        args.putString(ARGS_PHOTO_URL, photoUrl);

        PhotoPageFragment fragment = new PhotoPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PhotoPagePresenter createPresenter() {
        return new PhotoPagePresenter();
    }

    @Override
    protected void initView() {
        mMainImageView = (ImageView) mRootView.findViewById(R.id.photo_main_image_view);
        // Reads the URL back under the same key that createInstance wrote, so it relies on the
        // fragment having been made there.
        Glide.with(mRootView.getContext())
                .load(getArguments().get(ARGS_PHOTO_URL))
                .centerCrop()
                .into(mMainImageView);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_photo;
    }

    @Override
    protected int getPageTag() {
        // Tag 1 marks this as a photo page for the base class.
        return 1;
    }
}
