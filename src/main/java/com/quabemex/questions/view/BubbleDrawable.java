package com.quabemex.questions.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Speech bubble background: a rounded box with a small tail at its bottom corner on the left
 * (side 0) or on the right (side 1). The tail takes {@code TAIL_DP} of the width on its side.
 */
public class BubbleDrawable extends Drawable {

    private static final int TAIL_DP = 8;
    private static final int RADIUS_DP = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;
    private int mSide;

    /**
     * A white bubble with the tail on the left.
     */
    public BubbleDrawable() {
        this(0xFFFFFFFF);
    }

    public BubbleDrawable(int color) {
        mPaint.setColor(color);
    }

    public void setSide(int side) {
        mSide = side;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float tail = TAIL_DP * mDensity;
        float radius = RADIUS_DP * mDensity;
        RectF box = mSide == 0
                ? new RectF(b.left + tail, b.top, b.right, b.bottom)
                : new RectF(b.left, b.top, b.right - tail, b.bottom);
        canvas.drawRoundRect(box, radius, radius, mPaint);
        // The tail: a triangle from the box's bottom edge out to the bounds' bottom corner.
        float edge = mSide == 0 ? box.left : box.right;
        float tip = mSide == 0 ? b.left : b.right;
        mPath.reset();
        mPath.moveTo(edge, box.bottom - radius);
        mPath.lineTo(tip, box.bottom);
        mPath.lineTo(mSide == 0 ? edge + radius : edge - radius, box.bottom);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
