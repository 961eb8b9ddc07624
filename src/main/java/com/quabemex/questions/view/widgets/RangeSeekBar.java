/*
 * Keeps both thumb positions as fractions from 0 to 1. toNormalized converts values in from the
 * setters, toValue converts them out for the getters, and toScreen maps fractions to pixels for
 * drawing and touch. A touch down picks a thumb and jumps it to the finger, moves drag it, and up
 * or cancel drops it and notifies the listener. setRangeValues must come before any selected-value
 * setter or getter, and touches are ignored until then; changing the range keeps the fractions, so
 * the selected values change with it.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.quabemex.questions.R;

/**
 * Seek bar with two thumbs selecting a range between an absolute minimum and maximum. Values are
 * of the number type given to {@link #setRangeValues}; the listener hears only the user's drags.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * Given in dp and scaled by screen density in the constructor.
     */
    private static final int THUMB_RADIUS_DP = 10;
    private static final int LINE_HEIGHT_DP = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also insets the track by one radius at each end, so a thumb at 0 or 1 is drawn whole.
     */
    private final float mThumbRadius;
    private final float mLineHeight;
    private final int mLineColor;
    private final int mRangeColor;

    private T mAbsoluteMin;
    private T mAbsoluteMax;
    /**
     * Thumb positions as fractions 0..1 of the range, min never past max.
     */
    private double mNormalizedMin = 0d;
    /**
     * The bar starts with the whole range selected.
     */
    private double mNormalizedMax = 1d;

    /**
     * Which thumb is dragged: 0 none, 1 the min one, 2 the max one.
     */
    private int mPressedThumb;
    /**
     * When false, the listener hears only once, when the finger lifts or the gesture is cancelled.
     */
    private boolean mNotifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = THUMB_RADIUS_DP * density;
        mLineHeight = LINE_HEIGHT_DP * density;
        mLineColor = ContextCompat.getColor(context, R.color.controlDisabled);
        mRangeColor = ContextCompat.getColor(context, R.color.accent);
    }

    public void setRangeValues(T minValue, T maxValue) {
        mAbsoluteMin = minValue;
        mAbsoluteMax = maxValue;
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return mAbsoluteMin;
    }

    public T getAbsoluteMaxValue() {
        return mAbsoluteMax;
    }

    public T getSelectedMinValue() {
        return toValue(mNormalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(mNormalizedMax);
    }

    public void setSelectedMinValue(T value) {
        // Clamped to the max thumb. For example, with range 0..100, selection 10..20 and a request
        // for 50..60, setting min first gives 20 and then max gives 60, ending at 20..60. When
        // moving both thumbs up, set max first.
        mNormalizedMin = Math.min(toNormalized(value), mNormalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        mNormalizedMax = Math.max(toNormalized(value), mNormalizedMin);
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notify) {
        mNotifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit it asks for 20 radii (200dp at the 10dp radius); the height ignores
        // its spec and is the thumb diameter plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (mThumbRadius * 20) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs through the thumbs' centres, one radius below the top padding.
        float centerY = getPaddingTop() + mThumbRadius;
        float minX = toScreen(mNormalizedMin);
        float maxX = toScreen(mNormalizedMax);
        mPaint.setColor(mLineColor);
        // The full track is one line height thick; the selected part drawn next is twice that.
        canvas.drawRect(toScreen(0), centerY - mLineHeight / 2, toScreen(1), centerY + mLineHeight / 2, mPaint);
        mPaint.setColor(mRangeColor);
        canvas.drawRect(minX, centerY - mLineHeight, maxX, centerY + mLineHeight, mPaint);
        // Thumbs are drawn after the bar so they sit over its ends.
        canvas.drawCircle(minX, centerY, mThumbRadius, mPaint);
        canvas.drawCircle(maxX, centerY, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before setRangeValues leaves the touch to the parent.
        if (!isEnabled() || mAbsoluteMin == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie (thumbs together) the side of the touch decides.
                float toMin = Math.abs(x - toScreen(mNormalizedMin));
                float toMax = Math.abs(x - toScreen(mNormalizedMax));
                // Without the side rule, stacked thumbs could get stuck: always taking max and
                // dragging left would just pin it at min. For example, with both thumbs at x=100,
                // a touch at 90 takes min, and touches at 100 or 110 take max.
                mPressedThumb = toMin < toMax || (toMin == toMax && x < toScreen(mNormalizedMin)) ? 1 : 2;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The touch point itself moves the chosen thumb, so a tap moves it with no drag.
                moveThumb(x);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before release, and the listener is always told
                // once here, even when it was already told while dragging.
                moveThumb(x);
                mPressedThumb = 0;
                notifyListener();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveThumb(float x) {
        if (mPressedThumb == 0) {
            return;
        }
        // For example, with no padding, a 20px radius and a 240px width, the track is 20..220:
        // x=120 gives 0.5, and x=5 is clamped to 0.
        double value = Math.max(0d, Math.min(1d, (x - toScreen(0)) / (toScreen(1) - toScreen(0))));
        if (mPressedThumb == 1) {
            // Each thumb stops at the other, so the min fraction never passes the max one.
            mNormalizedMin = Math.min(value, mNormalizedMax);
        } else {
            mNormalizedMax = Math.max(value, mNormalizedMin);
        }
        invalidate();
        if (mNotifyWhileDragging) {
            notifyListener();
        }
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float toScreen(double normalized) {
        float left = getPaddingLeft() + mThumbRadius;
        float right = getWidth() - getPaddingRight() - mThumbRadius;
        // For example, with track ends 20 and 220, 0.25 maps to 70.
        return (float) (left + normalized * (right - left));
    }

    private double toNormalized(T value) {
        double min = mAbsoluteMin.doubleValue();
        double span = mAbsoluteMax.doubleValue() - min;
        // A zero span gives 0 instead of dividing by zero; values outside the range are clamped,
        // for example 30 in 18..65 gives 12/47, about 0.255.
        return span == 0 ? 0d : Math.max(0d, Math.min(1d, (value.doubleValue() - min) / span));
    }

    /**
     * Turns a thumb position back into a value of the range's own number type.
     */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = mAbsoluteMin.doubleValue()
                + normalized * (mAbsoluteMax.doubleValue() - mAbsoluteMin.doubleValue());
        Number result;
        // The type is taken from the min value. For an Integer range 18..65 at 0.5, the value 41.5
        // rounds to 42. Any Number class other than the three checked comes back as a Double.
        if (mAbsoluteMin instanceof Integer) {
            result = (int) Math.round(value);
        } else if (mAbsoluteMin instanceof Long) {
            result = Math.round(value);
        } else if (mAbsoluteMin instanceof Float) {
            result = (float) value;
        } else {
            result = value;
        }
        return (T) result;
    }
}
