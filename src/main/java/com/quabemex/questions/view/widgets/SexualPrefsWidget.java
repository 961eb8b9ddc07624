/*
 * A grid widget that keeps the container handed to fillGroup so it can later append an empty-state
 * layout to it. It also recolours the title and value text of mTextView when the widget enters or
 * leaves its error state. showEmptyContent depends on fillGroup having run first, because that is
 * where mMainContainer is set.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;

public class SexualPrefsWidget extends GridWidget {
    private ViewGroup mMainContainer;

    public SexualPrefsWidget(final Context context) {
        super(context);
    }

    public SexualPrefsWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SexualPrefsWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void fillGroup(final ViewGroup container) {
        // Kept so that showEmptyContent can add into the same container. It stays null until this
        // method runs.
        mMainContainer = container;
        super.fillGroup(container);
    }

    public void showEmptyContent() {
        // The inflated layout takes its params from the container but is attached only by the
        // addView below. The edit button found through getView is hidden, and mEditButton is then
        // pointed at the button inside the new layout.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_sexual_prefs, mMainContainer, false);
        getView(R.id.fb_widget_edit_image_btn, View.class)
                .setVisibility(GONE);
        mEditButton = (ImageButton) view.findViewById(R.id.fb_widget_edit_image_btn);
        mMainContainer.addView(view);
    }

    @Override
    public void showErrorState() {
        // The superclass runs first so these colours replace whatever it set. The title gets the
        // error text colour and the value gets the control error colour.
        super.showErrorState();
        mTextView.setTextColorTitle(
                ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.textErrorColor));
        mTextView.setTextColorValue(
                ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.controlError));
    }

    @Override
    public void hideErrorState() {
        // Puts back the secondary dark colour on the title and the primary dark colour on the
        // value, after the superclass has cleared its own error state.
        super.hideErrorState();
        mTextView.setTextColorTitle(
                ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.textDarkSecondaryColor));
        mTextView.setTextColorValue(
                ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.textDarkPrimaryColor));
    }
}
