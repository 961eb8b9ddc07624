/*
 * Shows a horizontal row of five clickable star images and keeps a rating from 0 to 5. Clicking a
 * star sets the rating to that star's 1-based position. It then recolours the stars up to it with
 * the accent colour and the rest with the disabled colour. Only after that is the optional
 * listener told. The colours and the selectable background come from the superclass.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabemex.questions.R;

import java.util.ArrayList;
import java.util.List;

public class RatingBar extends BaseFrameLayout {

    private static final int STARS_BY_DEFAULT = 5;

    /**
     * Holds the stars in left-to-right order. A star's index in this list is what the click
     * handler turns into a rating.
     */
    private final List<ImageView> starViews = new ArrayList<>(STARS_BY_DEFAULT);
    private OnRatingBarChangeListener mRatingBarChangeListener;

    /**
     * Zero means no star is chosen. The stars keep their inflated look until the first call to
     * setSelectedStars.
     */
    private int mCurrentStars = 0;

    private OnClickListener mOnStarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // indexOf is 0-based, so clicking the third star gives 2 + 1 = 3. The rating is stored
            // before the listener runs, so getRating already returns the new value inside the
            // callback.
            setSelectedStars(starViews.indexOf(v) + 1);
            if (mRatingBarChangeListener != null) {
                mRatingBarChangeListener.onRatingChanged(RatingBar.this, getRating());
            }
        }
    };

    public interface OnRatingBarChangeListener {
        /**
         * Notification that the rating has changed after a star was clicked.
         *
         * @param rating The current rating. This will be in the range
         *               0..numStars.
         */
        void onRatingChanged(RatingBar ratingBar, int rating);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        // Every constructor ends in the three-argument one, so initView runs once per instance.
        this(context, attrs, -1);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public int getRating() {
        return mCurrentStars;
    }

    /**
     * Sets the listener to be called when the rating changes.
     *
     * @param listener The listener.
     */
    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mRatingBarChangeListener = listener;
    }

    protected void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < STARS_BY_DEFAULT; i++) {
            // The root is passed only so the star gets its layout params, and attachToRoot is
            // false. The star is attached by the addView call below.
            ImageView starView = (ImageView) layoutInflater.inflate(R.layout.widget_image_view_star, root, false);
            starViews.add(starView);
            setSelectableBackground(starView, true);
            starView.setOnClickListener(mOnStarClickListener);
            root.addView(starView);
        }
        addView(root);
    }

    /**
     * max is how many stars to light, counting from the left. For example, 3 lights indices 0, 1
     * and 2 and greys out 3 and 4. The value is stored without clamping: 7 lights all five, and 0
     * or less lights none.
     */
    protected void setSelectedStars(int max) {
        mCurrentStars = max;
        for (int i = 0; i < starViews.size(); i++) {
            if (i < max) {
                applyColor(mAccentColor, starViews.get(i));
            } else {
                applyColor(mControlDisabledColor, starViews.get(i));
            }
        }
    }
}
