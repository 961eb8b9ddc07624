/*
 * Shows a row of three tappable groups for comments, likes and shares, each an icon with a count.
 * The textColor attribute is read before inflation and later tints every icon and count. update
 * decides each group's visibility from its count, and clearView passes -1 everywhere to hide the
 * whole row until real data arrives. Taps on a group go to a Listener when one is set.
 */
package com.quabemex.questions.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.widgets.BaseFrameLayout;

public class SocialActivityWidget extends BaseFrameLayout {

    //----------------------------------------------------------------------------------------------
    // Classes & Interfaces
    //----------------------------------------------------------------------------------------------

    public interface Listener {
        void onCommentsClick();

        void onShareClick();

        void onLikeClick();
    }

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    private static final String TAG = SocialActivityWidget.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    private Listener mListener;

    private ViewGroup mRootView;

    private TextView mCommentTextView;
    private ImageView mCommentImageView;
    private ViewGroup mCommentsGroup;

    private ViewGroup mSharesGroup;
    private TextView mShareTextView;
    private ImageView mShareImageView;

    private ViewGroup mLikesGroup;
    private ImageView mLikeImageView;
    private TextView mLikeTextView;

    /**
     * Hides BaseFrameLayout's field of the same name, so this class sees only this value. It is
     * set only by readAttributes; with the one-argument constructor attrs is null and it stays 0.
     */
    private int mPrimaryColor;

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------

    public SocialActivityWidget(Context context) {
        super(context);
        initView(context, null);
    }

    public SocialActivityWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SocialActivityWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * readAttributes must run before the update or clearView call at the end, because update tints
     * every view with mPrimaryColor.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            readAttributes(context, attrs);
        }

        // Init root
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_social_activity, this, true);

        // Init viewgroups
        mCommentsGroup = getView(R.id.widget_social_activity_comment_group, ViewGroup.class);
        mLikesGroup = getView(R.id.widget_social_activity_like_group, ViewGroup.class);
        mSharesGroup = getView(R.id.widget_social_activity_share_group, ViewGroup.class);

        // These requests use the borderless highlight from Lollipop on; on older releases
        // BaseFrameLayout falls back to the bordered highlight.
        setSelectableBackground(mCommentsGroup, true);
        setSelectableBackground(mLikesGroup, true);
        setSelectableBackground(mSharesGroup, true);

        // Init image views
        mCommentImageView = getView(R.id.widget_social_activity_comments_ic, ImageView.class);
        mShareImageView = getView(R.id.widget_social_activity_shares_ic, ImageView.class);
        mLikeImageView = getView(R.id.widget_social_activity_likes_ic, ImageView.class);

        // Init textviews
        mCommentTextView = getView(R.id.widget_social_activity_comments_textview, TextView.class);
        mShareTextView = getView(R.id.widget_social_activity_shares_textview, TextView.class);
        mLikeTextView = getView(R.id.widget_social_activity_likes_textview, TextView.class);

        // Setup listeners
        mCommentsGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCommentsClick();
                }
            }
        });
        mLikesGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLikeClick();
                }
            }
        });
        mSharesGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShareClick();
                }
            }
        });

        if (isInEditMode()) {
            update(9, 43, 5, true);
        } else {
            clearView();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // One-entry attribute array, so index 0 of the TypedArray below is textColor.
        int[] attrsArray = new int[]{
                android.R.attr.textColor // 0
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);

        // Available color
        mPrimaryColor = ta.getColor(0, ContextCompat.getColor(context, android.R.color.white));
        // The TypedArray is returned to the framework pool here and must not be read afterwards.
        ta.recycle();
    }

    private void clearView() {
        // -1 is below zero for all three counts, so every group is hidden. The liked flag has no
        // visible effect while the like group is gone.
        update(-1, -1, -1, true);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * A negative count hides its group, and zero still shows as "0". The text is set even for
     * hidden groups. The edit-mode preview, update(9, 43, 5, true), shows 9 comments, 43 likes, 5
     * shares and the pressed like icon.
     */
    public void update(int commentsCount, int likesCount, int sharesCount, boolean isLiked) {
        mCommentsGroup.setVisibility((commentsCount < 0) ? View.GONE : View.VISIBLE);
        mLikesGroup.setVisibility((likesCount < 0) ? View.GONE : View.VISIBLE);
        mSharesGroup.setVisibility((sharesCount < 0) ? View.GONE : View.VISIBLE);

        mCommentTextView.setText(String.valueOf(commentsCount));
        mLikeTextView.setText(String.valueOf(likesCount));
        mShareTextView.setText(String.valueOf(sharesCount));

        // The tint is reapplied on every update, so a later theme or attribute color takes effect
        // on the next call.
        applyColor(mPrimaryColor, mCommentImageView);
        applyColor(mPrimaryColor, mShareImageView);
        applyColor(mPrimaryColor, mLikeImageView);
        applyColor(mPrimaryColor, mShareTextView);
        applyColor(mPrimaryColor, mCommentTextView);
        applyColor(mPrimaryColor, mLikeTextView);

        // Changing the image resource keeps the ImageView's color filter, so both like icons are
        // drawn in mPrimaryColor.
        if (isLiked) {
            mLikeImageView.setImageResource(R.drawable.ico_like_pressed);
        } else {
            mLikeImageView.setImageResource(R.drawable.ico_like);
        }
    }
}
