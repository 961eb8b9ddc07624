/*
 * An integer-range row that shows its value as "from - to". Minimum and maximum default to 0 and
 * 100. The dialog receives all four numbers. Its result broadcast updates from and to, and each
 * setter refreshes the text.
 */
package com.quabemex.questions.view.widgets.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.RangeSelectDialog;

public class RangeSelectWidget extends BaseDialogEditWidget {

    private int mMinValue;
    private int mMaxValue;
    private int mValueFrom;
    private int mValueTo;

    public RangeSelectWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RangeSelectWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeSelectWidget(final Context context) {
        super(context);
    }

    {
        // An instance initializer runs after the superclass constructor. During that constructor
        // the overridden invalidateValue already ran with both fields still 0, so the row reads "0
        // - 0" until a setter runs.
        mMinValue = 0;
        mMaxValue = 100;
        mValueFrom = mMinValue;
        mValueTo = mMaxValue;
    }

    public int getValueFrom() {
        return mValueFrom;
    }

    /**
     * Refreshes the text at once. The value is not clamped to the minimum or maximum, and it is
     * not checked against mValueTo.
     */
    public void setValueFrom(final int valueFrom) {
        this.mValueFrom = valueFrom;
        invalidateValue();
    }

    public int getValueTo() {
        return mValueTo;
    }

    /**
     * Refreshes the text at once, with no clamping or ordering check.
     */
    public void setValueTo(final int valueTo) {
        this.mValueTo = valueTo;
        invalidateValue();
    }

    /**
     * The minimum is only passed on to the dialog, so changing it does not refresh the display.
     */
    public void setMinValue(final int minValue) {
        this.mMinValue = minValue;
    }

    public void setMaxValue(final int maxValue) {
        this.mMaxValue = maxValue;
    }

    @Override
    protected void invalidateValue() {
        // For example, from 18 and to 35 give "18 - 35". This overwrites any text stored through
        // setValue on every refresh.
        mValue = mValueFrom + " - " + mValueTo;
        super.invalidateValue();
    }

    @Override
    protected DataInputDialog createDialog() {
        return RangeSelectDialog.createInstance(createDialogBundle());
    }

    @Override
    protected Bundle createDialogBundle() {
        Bundle bundle = super.createDialogBundle();
        bundle.putInt("dialog.args.min", mMinValue);
        bundle.putInt("dialog.args.max", mMaxValue);
        bundle.putInt("dialog.args.from", mValueFrom);
        bundle.putInt("dialog.args.to", mValueTo);
        return bundle;
    }

    @Override
    protected BroadcastReceiver getInputReceiver() {
        return mInputReceiver;
    }

    private BroadcastReceiver mInputReceiver = new InputReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            super.onReceive(context, intent);
            if (intent != null) {
                // An extra that is absent keeps the current value. Both setters already refresh
                // the text, so the call after them sets the same string again.
                setValueFrom(intent.getIntExtra("dialog.extras.from", mValueFrom));
                setValueTo(intent.getIntExtra("dialog.extras.to", mValueTo));
                invalidateValue();
            }
        }
    };


}
