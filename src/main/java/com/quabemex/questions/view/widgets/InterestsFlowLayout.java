/*
 * Flow layout whose overflow "dots" view is a styled text label. After a layout pass, a one-shot
 * listener sets the label from the FlowLayout state: a collapse string when expanded, or a "more"
 * string with the hidden-item count when collapsed. The listener then removes itself and is
 * registered again after every tap on the label. mDotsView, mCurrentState, mRestItems and
 * mDotsViewClickListener all come from FlowLayout.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quabemex.questions.R;

public class InterestsFlowLayout extends FlowLayout {

    private TextView mMoreView;

    public InterestsFlowLayout(Context context) {
        this(context, null);
    }

    public InterestsFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestsFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs once in the three-argument constructor, which the other two delegate to.
     */
    private void initView() {
        // inflate dots view
        mDotsView = LayoutInflater.from(getContext()).inflate(
                R.layout.render_interests_text, this, false);

        // initialize value view
        mMoreView = (TextView) mDotsView;
        mMoreView.setBackgroundResource(R.drawable.widget_interest_background_stroke);

        // Releases before Marshmallow only have the overload that takes a Context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mMoreView.setTextAppearance(getContext(), R.style.Questions_TextStyle_Medium);
        } else {
            mMoreView.setTextAppearance(R.style.Questions_TextStyle_Medium);
        }
        // Size and color are set after the text appearance so they override the style's values.
        mMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMoreView.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));

        // set on click listener
        mDotsView.setOnClickListener(mDotsViewClickListener);

        // set up layout listener
        setUpLayoutChangeListener();
    }

    /**
     * The listener removes itself after its first call, so each registration updates the label
     * text once, on the next layout pass.
     */
    private void setUpLayoutChangeListener() {
        // set observer to listen to layout view tree changes
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Any other state leaves the label text unchanged.
                switch (mCurrentState) {
                    case STATE_EXPANDED:
                        mMoreView.setText(getResources().getString(R.string.collapse));
                        break;
                    case STATE_COLLAPSED:
                        // set the value view text
                        mMoreView.setText(String.format(getResources().getString(R.string.profile_interests_more), mRestItems));
                        break;
                }
                // Before Jelly Bean only the older method name exists for removing the listener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected void onDotsViewClicked() {
        // super runs first, so the listener registered next sees whatever state the click leaves
        // on the following layout pass.
        super.onDotsViewClicked();
        // set up layout listener
        setUpLayoutChangeListener();
    }
}
