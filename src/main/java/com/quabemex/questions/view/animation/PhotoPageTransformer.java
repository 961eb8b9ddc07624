package com.quabemex.questions.view.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * {@link ViewPager.PageTransformer} implementation used to put certain animation effects when changing ViewPager pages
 */
public class PhotoPageTransformer implements ViewPager.PageTransformer {
    public static final String TAG = PhotoPageTransformer.class.getSimpleName();

    private final float minScale = 0.65f;
    private final float maxScale = 1.0f;
    /**
     * 0.35, the largest amount the scale can shrink by.
     */
    private final float delta = maxScale - minScale;

    /**
     * Applies animation effects on the visible content of the animated page
     * @param page the page to be animated
     * @param position pages location position in the {@link ViewPager}
     */
    @Override
    public void transformPage(View page, float position) {
        float abs = Math.abs(position);
        // |position| is capped at 1, so pages further than one page away stay at minScale.
        // Position -0.5 gives 0.175 and scale 0.825. Position 2 gives scale 0.65.
        float realDelta = delta * (abs > 1.0f ? 1.0f : abs);
        float scale = maxScale - realDelta;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
