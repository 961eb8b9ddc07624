package com.quabemex.questions.view.animation;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quabemex.questions.R;

/**
 * {@link ViewPager.PageTransformer} implementation used to put certain animation effects when changing ViewPager pages
 */
public class AlbumPageTransformer implements ViewPager.PageTransformer {

    private static final String TAG = AlbumPageTransformer.class.getSimpleName();
    protected final ImageView mImageView;
    protected final View mOverlayView;
    protected final int mOverlayColor;

    /**
     * Public constructor, mean to provide the necessary components in order to animate the contents
     * @param imageView The {@link ImageView} displayed in the page about to be transformed
     * @param overlayView The {@link View} displayed in the page about to be transformed
     */
    public AlbumPageTransformer(@NonNull ImageView imageView,
                                @NonNull View overlayView) {
        mImageView = imageView;
        mOverlayView = overlayView;
        // Resolved once from the overlay's context when the transformer is created.
        mOverlayColor = ContextCompat.getColor(mOverlayView.getContext(), R.color.primaryWeak);
    }

    /**
     * Applies animation effects on the visible views of the animated page
     * @param page the page to be animated
     * @param position pages location position in the {@link ViewPager}
     */
    @Override
    public void transformPage(View page, float position) {

        // Only pages tagged with an Integer are transformed. A tag of any other type throws a
        // ClassCastException on the cast below. Tag 0 fades the overlay, tag 1 slides the image,
        // and any other value does nothing.
        if(page.getTag() != null) {
            int section = (int) page.getTag();

            switch (section) {
                case 0:
                    fadeOverlay(position);
                    break;
                case 1:
                    translateImage(page.getWidth(), position);
                    break;
            }
        }

    }

    /**
     * Animates the overlay view displayed in the animated page
     * @param position pages location position in the {@link ViewPager}
     */
    private void fadeOverlay(float position) {
        //Only while the animated page lies between its resting place and one page to the right
        if (position >= 0.0f && position < 1.0f) {
            // Alpha goes from 0 at rest toward 0.7 at one page to the right. For example, position
            // 0.5 gives alpha 0.35. Positions outside [0, 1) leave the last alpha in place.
            mOverlayView.setAlpha(0.7f * position);
        }

    }

    /**
     * Animates the {@link #mImageView} displayed in the animated page
     * @param pageWidth the width of the animated page
     * @param position pages location position in the {@link ViewPager}
     */
    private void translateImage(int pageWidth, float position) {
        if (position >= 0.0f && position <= 1.0f) {
            // Cancels the page's offset so the image stays in place while its page slides in. With
            // a width of 1000 and position 0.25, the translation is -750. Position 1 gives -1000
            // and position 0 gives 0.
            mImageView.setTranslationX(pageWidth * (position - 1));
        } else if (position < 0.0f) {
            // Any page to the left of its resting place keeps its image held one full page width
            // to the left.
            mImageView.setTranslationX(pageWidth * -1.0f);
        }
    }

}
