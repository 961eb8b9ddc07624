/*
 * A concrete TextItem that inflates a profile-item layout into itself and binds the title and
 * value views that the base class's getters and setters use.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabemex.questions.R;

public class TextGridItem extends TextItem {

    public TextGridItem(@NonNull final Context context) {
        this(context, null, 0);
    }

    public TextGridItem(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextGridItem(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The TextItem constructors never call init, so it has to be called here, after super
        // returns, or both text views stay null.
        init(context);
    }

    @Override
    protected void init(@NonNull final Context context) {
        // attachToRoot is true, so the layout's views become children of this item, and the
        // lookups below search that inflated root.
        final View root = LayoutInflater.from(context).inflate(R.layout.render_profile_item, this, true);
        mTitleView = (TextView) root.findViewById(R.id.render_profile_description_title_view);
        mValueView = (TextView) root.findViewById(R.id.render_profile_value_text_view);
    }
}
