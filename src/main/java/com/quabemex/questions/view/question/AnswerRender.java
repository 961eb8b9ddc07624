/*
 * Shows one answer: its body text, the author's name and age, a circular author photo and a social
 * counter widget. initView inflates the layout and forwards share, like and comment clicks from
 * SocialActivityWidget to the Listener. update(Answer) stores the like state, fills the text and
 * the likes counter, then passes the author to update(Author). That method builds the name line
 * and either loads the small square picture through Glide, shows a placeholder, or hides the
 * picture view.
 */
package com.quabemex.questions.view.question;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.quabemex.android.sdk.dao.questions.Answer;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.widgets.BaseFrameLayout;

public class AnswerRender extends BaseFrameLayout {
    private static final String TAG = AnswerRender.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();
    private ImageView mPictureView;
    private TextView mBodyTextView;
    private TextView mNameTextView;
    private ViewGroup mRootView;
    private Listener mListener;
    private SocialActivityWidget mCounterWidget;
    /**
     * The like state from the last update(Answer); it is passed unchanged to onLikeActionRequest
     * when the like button is clicked, and stays stale until the next update.
     */
    private boolean mLikedByUser;
    private BitmapImageViewTarget mViewTarget;

    public AnswerRender(Context context) {
        super(context);
        initView(context);
    }

    public AnswerRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.render_answer, this, true);
        mPictureView = getView(R.id.render_answer_photo_imageview, ImageView.class);
        mBodyTextView = getView(R.id.render_answer_body_textview, TextView.class);
        mNameTextView = getView(R.id.render_answer_name_textview, TextView.class);
        mCounterWidget = getView(R.id.widget_social_activity_itself, SocialActivityWidget.class);
        // Registered once at construction; each callback checks mListener for null because
        // setListener may be called later or never.
        mCounterWidget.setListener(new SocialActivityWidget.Listener() {
            @Override
            public void onShareClick() {
                if (mListener != null) {
                    mListener.onShareRequest();
                }
            }

            @Override
            public void onLikeClick() {
                if (mListener != null) {
                    mListener.onLikeActionRequest(mLikedByUser);
                }
            }

            @Override
            public void onCommentsClick() {
                if (mListener != null) {
                    mListener.onCommentRequest();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void update(Answer answer) {
        mLikedByUser = answer.isLiked();

        mBodyTextView.setText(answer.getText());
        // Only the likes count comes from the answer; the first and third counters are passed as
        // -1.
        mCounterWidget.update(-1, answer.getLikesCount(), -1, mLikedByUser);

        update(answer.getAuthor());
    }

    public void update(Question.Author author) {
        if (author == null) {
            // A null author is only logged, so the name and picture views keep whatever the
            // previous update put there.
            sLogger.log(TAG, "There is Answer without author", true);
        } else {
            StringBuilder b = new StringBuilder();
            b.append(author.getName());
            // Age is appended only when positive, so age 25 gives "<name>, 25" and age 0 gives
            // just the name.
            if (author.getAge() > 0) {
            	b.append(", "+author.getAge());
            }
            mNameTextView.setText(b.toString());

            if(author.getPicture() != null && author.getPicture().getSquarePicture() != null) {
                mPictureView.setVisibility(View.VISIBLE);
                // A new target is built on each update; it wraps the loaded bitmap in a circular
                // drawable before setting it on the picture view.
                mViewTarget = new BitmapImageViewTarget(mPictureView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(AnswerRender.this.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mPictureView.setImageDrawable(circularBitmapDrawable);
                    }
                };
                // The outer check already guarantees a square picture, so the condition that
                // matters here is a non-empty small URL.
                if(author.getPicture() != null && author.getPicture().getSquarePicture() != null &&
                        !TextUtils.isEmpty(author.getPicture().getSquarePicture().getSmall())) {
                    // Loading with asBitmap makes the target receive a Bitmap in setResource; if
                    // the load fails, Glide shows the error drawable.
                    Glide.with(getContext())
                            .load(author.getPicture().getSquarePicture().getSmall())
                            .asBitmap()
                            .error(R.drawable.ic_profile_photo_error)
                            .into(mViewTarget);
                } else {
                    // A square picture with no small URL shows the unavailable placeholder instead
                    // of loading anything.
                    mPictureView.setImageResource(R.drawable.ic_profile_photo_unavailable);
                }
            } else {
                // With no picture or no square picture, the view is removed from the layout
                // instead of showing a placeholder.
                mPictureView.setVisibility(View.GONE);
            }
        }
    }

    public interface Listener {
        void onShareRequest();
        void onCommentRequest();
        void onLikeActionRequest(boolean liked);
    }
}
