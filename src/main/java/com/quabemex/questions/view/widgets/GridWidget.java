/*
 * A group section that lays items out as fixed-width cells in a grid, followed by one optional
 * title-and-value row. GroupWidget's constructor calls fillGroup, which stacks the inflated
 * GridLayout over a hidden text item inside a vertical LinearLayout. addItem appends a cell for
 * each call, and addText reveals and fills the single trailing row.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.quabemex.questions.R;
import com.quabemex.questions.view.wrapper.GridItem;

public class GridWidget extends GroupWidget {

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    protected GridLayout mGridLayout;
    /**
     * Cell width of 130dp in pixels; at density 2.0 that is 260 px. It is assigned after super
     * returns, so it is not yet set while fillGroup runs.
     */
    protected final int itemSize;
    protected TextGridItem mTextView;

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------

    public GridWidget(Context context) {
        // All constructors end in the three-argument one, so itemSize is computed in one place.
        this(context, null, -1);
    }

    public GridWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GridWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemSize  = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, context.getResources().getDisplayMetrics()));
    }

    public void addItem(GridItem gridItem) {
        // A new cell is created on each call, and nothing checks for duplicates, so adding the
        // same item twice shows it twice.
        TextGridItem item = new TextGridItem(getContext());
        // Add to gridView
        item.setTitle(gridItem.getTitle());
        item.setValue(gridItem.getValue());
        // Each cell is itemSize wide and wraps its height; how cells wrap into rows comes from the
        // inflated GridLayout.
        mGridLayout.addView(item, new ViewGroup.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only one text row exists, so repeated calls overwrite the previous title and value.
     */
    public void addText(final String title, final String value) {
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setTitle(title);
        mTextView.setValue(value);
    }

    @Override
    protected void fillGroup(ViewGroup container) {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot false applies the container's layout params without
        // attaching; the grid is then added to rootLayout instead.
        mGridLayout = (GridLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_grid_layout, container, false);
        mTextView = new TextGridItem(getContext());
        // Stays hidden until addText is first called.
        mTextView.setVisibility(View.GONE);
        rootLayout.addView(mGridLayout);
        rootLayout.addView(mTextView);
        container.addView(rootLayout);
    }
}
