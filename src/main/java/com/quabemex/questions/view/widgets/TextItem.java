/*
 * An abstract frame layout that pairs a title TextView with a value TextView and forwards text and
 * colour calls to them. Subclasses must assign both views in init and must call init from their
 * own constructors, because these constructors don't.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class TextItem extends FrameLayout {
    /**
     * Taken per instance from the runtime class, so it holds the subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected TextView mTitleView;
    protected TextView mValueView;

    public TextItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextItem(final Context context) {
        this(context, null, 0);
    }

    public TextItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must assign mTitleView and mValueView. Every accessor below dereferences them without a null
     * check.
     */
    protected abstract void init(@NonNull final Context context);

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitle(@NonNull final String title) {
        mTitleView.setText(title);
    }

    /**
     * The int is looked up as a string resource id, so a plain number meant for display would be
     * resolved as a resource instead.
     */
    public void setTitle(@StringRes final int title) {
        mTitleView.setText(title);
    }

    /**
     * Returns the text of the value view, which is what the setValue overloads write.
     */
    public CharSequence getDescription() {
        return mValueView.getText();
    }

    public void setValue(@NonNull final String description) {
        mValueView.setText(description);
    }

    public void setValue(@StringRes final int description) {
        mValueView.setText(description);
    }

    public void setTextColorTitle(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }

    public void setTextColorValue(@ColorInt int color) {
        mValueView.setTextColor(color);
    }
}
