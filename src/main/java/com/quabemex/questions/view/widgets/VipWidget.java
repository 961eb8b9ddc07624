/*
 * A group widget that swaps its edit button's icon for an info icon and leaves the group container
 * empty.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quabemex.questions.R;

public class VipWidget extends GroupWidget {
    public VipWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VipWidget(final Context context) {
        super(context);
    }

    public VipWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(final Context ctx) {
        // The superclass runs first because the button is set up there, and only then is its image
        // replaced.
        super.initView(ctx);
        mEditButton.setImageResource(R.drawable.ic_info);
    }

    /**
     * The empty body adds no child views to the container.
     */
    @Override
    protected void fillGroup(final ViewGroup container) {

    }
}
