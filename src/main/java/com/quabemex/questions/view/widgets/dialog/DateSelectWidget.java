/*
 * A date-picker row that holds start, end and current times in epoch milliseconds. It shows the
 * current time formatted as day, full month name and year. It opens a RangeSelectDialog with the
 * three times. When the result broadcast arrives, it stores the chosen time and refreshes the
 * text.
 */
package com.quabemex.questions.view.widgets.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.RangeSelectDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSelectWidget extends BaseDialogEditWidget {
    private long mStartTime;
    private long mEndTime;
    private long mCurrentTime;

    /**
     * One static formatter is shared by every instance, and its locale is fixed when the class
     * loads.
     */
    private static final SimpleDateFormat sFormatter;
    static {
        sFormatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    }

    public DateSelectWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after the superclass has already built the views. The value text stays as set
        // there until setCurrentTime or a dialog result refreshes it.
        init();
    }

    public DateSelectWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateSelectWidget(final Context context) {
        super(context);
        init();
    }

    /**
     * The default range runs from the epoch (0) to the time of construction, and the current time
     * starts at the end of the range.
     */
    private void init() {
        mStartTime = 0;
        mEndTime = System.currentTimeMillis();
        mCurrentTime = mEndTime;
    }

    /**
     * Only stores the start time. It neither refreshes the display nor checks the start against
     * the end or current time.
     */
    public void setStartTime(final long date) {
        mStartTime = date;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Only stores the end time, with no refresh or ordering check.
     */
    public void setEndTime(final long endTime) {
        mEndTime = endTime;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(final long currentTime) {
        mCurrentTime = currentTime;
        setValue(getDateString());
    }

    @Override
    protected DataInputDialog createDialog() {
        return RangeSelectDialog.createInstance(createDialogBundle());
    }

    @Override
    protected Bundle createDialogBundle() {
        Bundle bundle = super.createDialogBundle();
        // These keys carry the range limits and the initially selected time to the dialog.
        bundle.putLong("dialog.args.time.start", mStartTime);
        bundle.putLong("dialog.args.time.end", mEndTime);
        bundle.putLong("dialog.args.time.def", mCurrentTime);
        return bundle;
    }

    @Override
    protected BroadcastReceiver getInputReceiver() {
        return mInputReceiver;
    }

    private String getDateString() {
        Date date = new Date(getCurrentTime());
        return sFormatter.format(date);
    }

    private BroadcastReceiver mInputReceiver = new InputReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            super.onReceive(context, intent);
            if (intent != null) {
                // A missing extra yields 0, which formats as the epoch date.
                mCurrentTime = intent.getLongExtra("extras.selected.time", 0);
                setValue(getDateString());
            }
        }
    };
}
