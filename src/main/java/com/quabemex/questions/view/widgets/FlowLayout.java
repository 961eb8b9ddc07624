package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, wrapping to a new row when one is full. When the
 * children need more than {@link #COLLAPSED_ROWS} rows, the layout starts collapsed: only the
 * children that fit those rows show, followed by the dots view (set by a subclass) standing for
 * the {@link #mRestItems} hidden ones. Clicking the dots view expands the layout to all children
 * with the dots view last, and clicking it again collapses it.
 */
public class FlowLayout extends ViewGroup {

    private static final int COLLAPSED_ROWS = 3;

    protected static final int STATE_EXPANDED = 0;
    protected static final int STATE_COLLAPSED = 1;

    /**
     * Added as the layout's last laid out item whenever some children don't fit the collapsed rows.
     */
    protected View mDotsView;
    protected int mCurrentState = STATE_COLLAPSED;
    /**
     * How many children the collapsed layout hides.
     */
    protected int mRestItems;

    protected View.OnClickListener mDotsViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDotsViewClicked();
        }
    };

    /**
     * Children shown by the last measure (in child order, the dots view left out), and whether the
     * dots view shows after them.
     */
    private int mShownItems;
    private boolean mDotsShown;

    // Position of the next child while placeRows runs; mLastBottom is where its last row ends.
    private int mX;
    private int mRowTop;
    private int mRowHeight;
    private int mLastBottom;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onDotsViewClicked() {
        mCurrentState = mCurrentState == STATE_COLLAPSED ? STATE_EXPANDED : STATE_COLLAPSED;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDotsView != null && mDotsView.getParent() == null) {
            LayoutParams lp = mDotsView.getLayoutParams();
            addViewInLayout(mDotsView, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, childHeightSpec, 0);
        }
        int items = getChildCount() - (mDotsView != null && mDotsView.getParent() == this ? 1 : 0);
        mShownItems = items;
        mDotsShown = false;
        if (mDotsView != null && placeRows(false, width, items, false) > COLLAPSED_ROWS) {
            mDotsShown = true;
            if (mCurrentState == STATE_COLLAPSED) {
                // Drop children from the end until they and the dots view fit the collapsed rows.
                while (mShownItems > 0 && placeRows(false, width, mShownItems, true) > COLLAPSED_ROWS) {
                    mShownItems--;
                }
            }
        }
        mRestItems = items - mShownItems;
        int height = placeRows(false, width, mShownItems, mDotsShown) == 0 ? 0 : mLastBottom;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeRows(true, r - l - getPaddingLeft() - getPaddingRight(), mShownItems, mDotsShown);
    }

    /**
     * Places the first {@code count} children, then the dots view if {@code withDots}, in rows of
     * the given width; lays them out when {@code apply}, the rest at zero size. Returns the number
     * of rows.
     */
    private int placeRows(boolean apply, int width, int count, boolean withDots) {
        int rows = 0;
        int placed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mDotsView) {
                continue;
            }
            if (placed++ < count) {
                rows = placeChild(apply, child, width, rows);
            } else if (apply) {
                child.layout(0, 0, 0, 0);
            }
        }
        if (withDots) {
            rows = placeChild(apply, mDotsView, width, rows);
        } else if (apply && mDotsView != null) {
            mDotsView.layout(0, 0, 0, 0);
        }
        return rows;
    }

    private int placeChild(boolean apply, View child, int width, int rows) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        if (rows == 0) {
            mX = 0;
            mRowTop = 0;
            mRowHeight = 0;
            rows = 1;
        } else if (mX > 0 && mX + w > width) {
            mX = 0;
            mRowTop += mRowHeight;
            mRowHeight = 0;
            rows++;
        }
        if (apply) {
            int left = getPaddingLeft() + mX + lp.leftMargin;
            int top = getPaddingTop() + mRowTop + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        mX += w;
        mRowHeight = Math.max(mRowHeight, h);
        mLastBottom = mRowTop + mRowHeight;
        return rows;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
