/*
 * Shows a cancellable, title-less dialog that pages through a profile's photos as circular images,
 * with a title, a message and Later/Write buttons whose clicks go to a MatchingPresenter built
 * from the profile id in the arguments. The presenter drives the view through showLoading,
 * showPhotos or showNoPhoto. Each of these makes exactly one of the loading view, the no-photo
 * view and the pager visible. Photos come from the inner pager adapter, which inflates one image
 * view per page and loads each URL with Glide into a target that rounds the bitmap into a circle.
 */
package com.quabemex.questions.view.fragment.chat;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.chat.MatchingPresenter;
import com.quabemex.questions.view.animation.PhotoPageTransformer;
import com.quabemex.questions.view.fragment.main.PageFragment;

import java.util.ArrayList;
import java.util.List;

public class MatchingFragment extends PageFragment<MatchingPresenter> {

    public static final String TAG = MatchingFragment.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Argument keys shared by the first createInstance and by the reads in createPresenter and
     * initView.
     */
    public static final String ARGS_MESSAGE = "args.message";
    public static final String ARGS_PROFILE_ID = "args.profile.id";
    public static final String ARGS_TITLE = "args.title";

    private ViewPager mViewPager;
    private View mLoadingView;
    private View mNoPhotoView;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Set before super creates the dialog, so the dialog is built with the no-title style.
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected MatchingPresenter createPresenter() {
        // Falls back to -1 when the arguments hold no profile id, for example a Bundle passed to
        // the second createInstance without this key.
        return new MatchingPresenter(getArguments().getInt(ARGS_PROFILE_ID, -1));
    }

    public static MatchingFragment createInstance(final int profileId, final String title, final String message) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PROFILE_ID, profileId);
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_MESSAGE, message);
        MatchingFragment dialog = new MatchingFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Takes the Bundle as is, so the caller must supply the ARGS_ keys. A missing title or message
     * falls back to placeholder text in initView, and a missing id falls back to -1.
     */
    public static MatchingFragment createInstance(final Bundle args) {
        MatchingFragment dialog = new MatchingFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.content_view_pager);
        mViewPager.setClipChildren(false);
        // With clipping off, pages moved by PhotoPageTransformer can draw past their own bounds
        // instead of being cut off.
        mViewPager.setPageTransformer(false, new PhotoPageTransformer());

        mLoadingView = mRootView.findViewById(R.id.photo_loading_image_view);
        mNoPhotoView = mRootView.findViewById(R.id.content_no_photo);

        TextView titleView = (TextView) mRootView.findViewById(R.id.title);
        titleView.setText(getArguments().getString(ARGS_TITLE, "Title"));

        TextView messageView = (TextView) mRootView.findViewById(R.id.message);
        messageView.setText(getArguments().getString(ARGS_MESSAGE, "Message"));

        // Both buttons only forward the click, and what Later and Write do is decided by the
        // presenter.
        final Button btnLater = (Button) mRootView.findViewById(R.id.btn_later);
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onLaterClick();
            }
        });

        final Button writeBtn = (Button) mRootView.findViewById(R.id.btn_write);
        writeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onWriteClick();
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.dialog_matching;
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mNoPhotoView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * The adapter is created on the first call only. The offscreen limit equals its page count, so
     * with 4 URLs all 4 pages stay instantiated and instantiateItem does not reload a photo on a
     * swipe back. Later calls only notify the adapter already attached.
     */
    public void showPhotos(final List<String> photoUrls) {
        mLoadingView.setVisibility(View.GONE);
        mNoPhotoView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        if (mViewPager.getAdapter() == null) {
            PhotosPagerAdapter adapter = new PhotosPagerAdapter(photoUrls);
            mViewPager.setOffscreenPageLimit(adapter.getCount());
            mViewPager.setAdapter(adapter);
        } else {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void showNoPhoto() {
        mLoadingView.setVisibility(View.GONE);
        mNoPhotoView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * Pages the URL list it gets at construction, and an empty list becomes a single placeholder
     * page. isEmpty is fixed then, so the choice between photos and placeholder does not change
     * afterwards.
     */
    private class PhotosPagerAdapter extends PagerAdapter {

        private List<String> mPhotoUrls = new ArrayList<>();
        private boolean isEmpty;

        public PhotosPagerAdapter(final List<String> photoUrls) {
            mPhotoUrls = photoUrls;
            isEmpty = mPhotoUrls.isEmpty();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated with attachToRoot false and added by hand. The view itself is returned as
            // the page key that isViewFromObject compares and destroyItem removes.
            ImageView imageView = (ImageView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.fragment_circle_photo, container, false);
            container.addView(imageView);
            if (!isEmpty) {
                renderPhoto(imageView, mPhotoUrls.get(position));
            } else {
                imageView.setBackgroundResource(R.drawable.photo_no);
            }
            // A tap on a photo or on the placeholder goes to the same presenter callback.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onPhotoClick();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Example: no URLs gives 1 page showing photo_no, and three URLs give 3 pages.
            return isEmpty ? 1 : mPhotoUrls.size();
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view.equals(object);
        }

        private void renderPhoto(final ImageView imageView, final String photoUrl) {
            BitmapImageViewTarget targetView = new RoundedImageView(imageView);

            // Loads through the application context, so the request is not bound to this
            // fragment's lifecycle. The bitmap is centre-cropped, and photo_no is shown if loading
            // fails.
            Glide.with(getActivity().getApplicationContext())
                    .load(photoUrl)
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.photo_no)
                    .into(targetView);
        }

        /**
         * Glide target that wraps each loaded bitmap in a circular RoundedBitmapDrawable before
         * setting it on the image view, which is what makes the photos round.
         */
        private class RoundedImageView extends BitmapImageViewTarget {
            public RoundedImageView(ImageView view) {
                super(view);
            }

            @Override
            protected void setResource(final Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(QuestionsApplication.getInstance().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                getView().setImageDrawable(circularBitmapDrawable);
            }
        }
    }
}
