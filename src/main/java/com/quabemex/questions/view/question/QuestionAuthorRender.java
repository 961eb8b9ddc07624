/*
 * Shows a question's author as a name line with age and a circular photo, tinted with a single
 * text colour. That colour comes from the XML textColor attribute, or from a default secondary
 * dark colour. A click on the picture calls onProfileViewRequest on the listener. update fills the
 * name and either loads the small square picture through Glide, shows a tinted placeholder, or
 * hides the picture. Getters expose the title and picture views.
 */
package com.quabemex.questions.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.widgets.BaseFrameLayout;

public class QuestionAuthorRender extends BaseFrameLayout {
    private static final Logger sLogger = Logger.getInstance();
    private static String TAG = QuestionAuthorRender.class.getSimpleName();
    private TextView mTitleTextView;
    private ImageView mPictureImageView;
    private ViewGroup mRootView;
    private Listener mListener;
    /**
     * Tint used for the title and for the unavailable placeholder icon.
     */
    private int mTextColor;
    private BitmapImageViewTarget mViewTarget;

    public QuestionAuthorRender(Context context) {
        super(context);
        initView(context, null);
    }

    public QuestionAuthorRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public QuestionAuthorRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrst) {
        // With attributes, the colour is read from XML and falls back to the default there;
        // without attributes, the default is used directly.
        if(attrst != null) {
            readAttributes(context, attrst);
        } else {
            mTextColor = getDefTextColor(context);
        }

        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.render_question_author, this, true);
        mTitleTextView = getView(R.id.render_question_author_title, TextView.class);
        mPictureImageView = getView(R.id.render_question_author_picture, ImageView.class);
        mPictureImageView.setClickable(true);

        mPictureImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onProfileViewRequest();
                }
            }
        });

        // Applied only after the views have been looked up, because it needs the title view.
        applyColor(mTextColor, mTitleTextView);
    }

    /**
     * Read attributes from XML too
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        int[] attrArr = { android.R.attr.textColor };
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrArr);
        // Falls back to the default colour when textColor is not set in XML.
        mTextColor = typedArray.getColor(0, getDefTextColor(context));
        typedArray.recycle();
    }

    private int getDefTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.textDarkSecondaryColor);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void update(Question.Author author) {
        if (author == null) {
            // A null author shows a fixed "Unknown" title and hides the picture, unlike
            // AnswerRender, which leaves the views as they were.
            mTitleTextView.setText("Unknown");
            mPictureImageView.setVisibility(View.GONE);
        } else {
            StringBuilder b = new StringBuilder();
            b.append(author.getName());
            // Age is appended only when positive, so age 30 gives "<name>, 30".
            if (author.getAge() > 0) {
                b.append(", "+String.valueOf(author.getAge()));
            }
            mTitleTextView.setText(b.toString());

            if(author.getPicture() != null && author.getPicture().getSquarePicture() != null) {
                mPictureImageView.setVisibility(View.VISIBLE);
                // Built on each update; it turns the loaded bitmap into a circular drawable.
                mViewTarget = new BitmapImageViewTarget(mPictureImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(QuestionAuthorRender.this.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mPictureImageView.setImageDrawable(circularBitmapDrawable);
                    }
                };
                if(author.getPicture() != null && author.getPicture().getSquarePicture() != null &&
                        !TextUtils.isEmpty(author.getPicture().getSquarePicture().getSmall())) {
                    // Removes the tint that the placeholder path may have applied to this same
                    // view earlier, so the photo shows its own colours.
                    undoColor(mPictureImageView);
                    Glide.with(getContext())
                            .load(author.getPicture().getSquarePicture().getSmall())
                            .asBitmap()
                            .error(R.drawable.ic_profile_photo_error)
                            .into(mViewTarget);
                } else {
                    // Cancels any Glide request still pending on this view, so an earlier load
                    // cannot replace the placeholder after it is set.
                    Glide.clear(mPictureImageView);
                    mPictureImageView.setImageResource(R.drawable.ic_profile_photo_unavailable);
                    // The placeholder is tinted with the text colour so it matches the title.
                    applyColor(mTextColor, mPictureImageView);
                }
            } else {
                // With no picture or no square picture, the view is hidden rather than showing a
                // placeholder.
                mPictureImageView.setVisibility(View.GONE);
            }
        }
    }

    public interface Listener {
        void onProfileViewRequest();
    }

    /**
     * Returns the live view, so callers can restyle it or attach their own handlers.
     */
    public ImageView getPictureView() {
        return mPictureImageView;
    }

    public TextView getTitleView() {
        return mTitleTextView;
    }
}
