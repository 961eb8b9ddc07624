/*
 * Displays a single question by inflating its layout and wiring the body text, social counters,
 * answer input and illustrated background together. Clicks from the counter widget and the answer
 * input reach one Listener, and they are dropped while no listener is set. update(Question) pushes
 * question data into the child views and caches the like flag that later like clicks report.
 * Callers show or hide the answer form separately.
 */
package com.quabemex.questions.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.widgets.BaseFrameLayout;

public class QuestionRender extends BaseFrameLayout {

    //----------------------------------------------------------------------------------------------
    // Classes & Interfaces
    //----------------------------------------------------------------------------------------------

    public interface Listener {

        void onLikeActionRequest(boolean isLiked);

        void onCommentRequest();

        void onShareRequest();

        void onAnswerSendRequest(String inputString);

        void onAnswerInputRequest();
    }

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    private static final String TAG = QuestionRender.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * Single receiver for every forwarded event. It is read at click time, so a listener set after
     * construction still gets events.
     */
    private Listener mListener;

    /**
     * Like flag from the last non-null update, passed unchanged to onLikeActionRequest. The
     * listener gets the state before the tap: true means the question was already liked. It starts
     * false and clearView does not reset it.
     */
    private boolean mIsLiked;

    private ViewGroup mRootView;

    private TextView mBodyTextView;
    private AnswerTextInput mAnswerInput;
    private SocialActivityWidget mCounterView;
    private IllustratedBackgroundWidget mBackgroundWidget;

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------

    public QuestionRender(Context context) {
        super(context);
        initView(context);
    }

    public QuestionRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor after BaseFrameLayout has loaded its colors. Inflating with
     * attachToRoot true returns the root passed in, so mRootView is this view, and the lookups
     * below search its hierarchy.
     */
    private void initView(Context context) {
        // Inflate root view
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.render_question, this, true);

        // Init background
        mBackgroundWidget = (IllustratedBackgroundWidget) mRootView.findViewById(R.id.widget_illustrated_background_itself);

        // Init subviews
        mAnswerInput = (AnswerTextInput) mRootView.findViewById(R.id.question_render_answer_input);
        mBodyTextView = (TextView) mRootView.findViewById(R.id.render_question_body_textview);
        // getView returns null unless the view under this id is a SocialActivityWidget, so the
        // layout must contain one for the setListener call below to work.
        mCounterView = getView(R.id.widget_social_activity_itself, SocialActivityWidget.class);

        // Init listeners
        mCounterView.setListener(new SocialActivityWidget.Listener() {
            @Override
            public void onShareClick() {
                if (mListener != null) {
                    mListener.onShareRequest();
                }
            }

            @Override
            public void onLikeClick() {
                if (mListener != null) {
                    // No toggling happens here; deciding the new like state is left to the
                    // listener.
                    mListener.onLikeActionRequest(mIsLiked);
                }
            }

            @Override
            public void onCommentsClick() {
                if (mListener != null) {
                    mListener.onCommentRequest();
                }
            }
        });
        mAnswerInput.setListener(new AnswerTextInput.Listener() {
            @Override
            public void onSendRequest(String inputString) {
                if (mListener != null) {
                    mListener.onAnswerSendRequest(inputString);
                }
            }

            @Override
            public void onInputRequest() {
                if (mListener != null) {
                    mListener.onAnswerInputRequest();
                }
            }
        });

        // The layout editor preview gets sample text; at runtime the body starts empty until
        // update is called.
        if (isInEditMode()) {
            mBodyTextView.setText("Question text itself.\nMultiline.");
        } else {
            clearView();
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * A null question clears only the body text. Counters, the like flag and the background keep
     * their previous values.
     */
    public void update(Question question) {
        if (question == null) {
            clearView();
        } else {
            mIsLiked = question.isLikedByUser();

            mBodyTextView.setText(question.getText());
            // The counter widget takes comments, likes, shares in that order, which differs from
            // the order of the Question getters' names above.
            mCounterView.update(question.getCommentsCount(), question.getLikesCount(), question.getTotalShareCount(), mIsLiked);

            // Update background
            if (mBackgroundWidget != null) {
                mBackgroundWidget.setParentId(question.getId());
            }
        }
    }

    public AnswerTextInput getAnswerInputView() {
        return mAnswerInput;
    }

    private void clearView() {
        mBodyTextView.setText("");
    }

    public void hideAnswerForm() {
        mAnswerInput.setVisibility(View.GONE);
    }

    public void showAnswerForm() {
        showAnswerForm(false);
    }

    /**
     * Only focus is requested here; opening the soft keyboard is not part of this method.
     */
    public void showAnswerForm(boolean setFocus) {
        mAnswerInput.setVisibility(View.VISIBLE);

        if(setFocus) {
            mAnswerInput.requestFocus();
        }
    }
}
