/*
 * Group section holding one multi-line text view. fillGroup creates it hidden while GroupWidget is
 * constructing, and setText shows or hides it based on the text. The error-state overrides also
 * recolor the text, to the error color or back to the secondary text color.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;

public class LookingForGroupWidget extends GroupWidget {

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    private TextView mMultilineTextView;

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------

    public LookingForGroupWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LookingForGroupWidget(Context context) {
        super(context);
    }

    public LookingForGroupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty text hides the view and keeps its old text; any other text shows and replaces
     * it.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            mMultilineTextView.setVisibility(View.GONE);
        } else {
            mMultilineTextView.setVisibility(View.VISIBLE);
            mMultilineTextView.setText(text);
        }
    }

    @Override
    public void showErrorState() {
        super.showErrorState();
        // The color is resolved through the application instance, not through this view's context.
        mMultilineTextView.setTextColor(ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.controlError));
    }

    @Override
    public void hideErrorState() {
        super.hideErrorState();
        // Restores the same color that fillGroup sets at creation.
        mMultilineTextView.setTextColor(ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.textDarkSecondaryColor));
    }

    @Override
    protected void fillGroup(ViewGroup container) {
        mMultilineTextView = new TextView(container.getContext());
        mMultilineTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMultilineTextView.setSingleLine(false);
        // Text is limited to five lines; the view wraps its height up to that.
        mMultilineTextView.setMaxLines(5);
        mMultilineTextView.setVisibility(View.GONE);
        mMultilineTextView.setTextColor(ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.textDarkSecondaryColor));
        container.addView(mMultilineTextView);
    }
}
