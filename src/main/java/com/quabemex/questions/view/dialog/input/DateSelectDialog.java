/*
 * Date picker dialog that limits the choice to a start and end time and returns the picked day in
 * milliseconds. The limits and the starting day come from extras or from a DateField. fillView
 * builds a spinner-only DatePicker from them, and packResult reads the picker back into a
 * timestamp that updateField then copies into the field.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.DateField;
import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;

import java.util.Calendar;
import java.util.Date;

public class DateSelectDialog extends DataInputDialog<DateField> {

    public static final String ARGS_START_TIME = "dialog.args.time.start";
    public static final String ARGS_END_TIME = "dialog.args.time.end";
    public static final String ARGS_DEF_TIME = "dialog.args.time.def";

    public static final String EXTRAS_SELECTED_TIME = "extras.selected.time";

    private static final String TAG = DateSelectDialog.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    private long mStartTime;
    private long mEndTime;
    private long mDefTime;
    private long mSelectedTime;

    private DatePicker mDatePicker;

    private DatePicker.OnDateChangedListener mDateListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            sLogger.log(TAG, "On new pick: " + year + "-" + monthOfYear + "-" + dayOfMonth);
        }
    };

    public static DateSelectDialog createInstance(Bundle args) {
        DateSelectDialog dateSelectDialog = new DateSelectDialog();
        dateSelectDialog.setArguments(args);
        return dateSelectDialog;
    }

    @Override
    protected void readArgs(Bundle args) {
        super.readArgs(args);

        // Falls back to OK and Cancel labels when the caller left the button labels empty or
        // absent.
        if (TextUtils.isEmpty(args.getString(ARGS_POSITIVE_BTN_LABEL))) {
            mPositiveLabel = getString(R.string.btn_label_ok);
        }

        if (TextUtils.isEmpty(args.getString(ARGS_NEGATIVE_BTN_LABEL))) {
            mNegativeLabel = getString(R.string.btn_label_cancel);
        }
    }

    @Override
    protected void parseArgs(Bundle args) {
        mStartTime = args.getLong(ARGS_START_TIME);
        mEndTime = args.getLong(ARGS_END_TIME);
        mDefTime = args.getLong(ARGS_DEF_TIME);

        // A missing default comes back from getLong as 0, so the picker opens on the end date; for
        // example, end 1000 with no default gives mDefTime 1000. Negative defaults fall back the
        // same way.
        mDefTime = mDefTime > 0 ? mDefTime : mEndTime;
    }

    @Override
    protected void parseField(DateField field) {
        mStartTime = field.getStartDateMillis();
        mEndTime = field.getEndDateMillis();
        mDefTime = field.getTime();

        // Same fallback as parseArgs, so a field without a stored time opens on its end date.
        mDefTime = mDefTime > 0 ? mDefTime : mEndTime;
    }

    @Override
    protected void fillView() {
        super.fillView();

        // Converts 20 dp to pixels for the bottom padding; on a display with density 2.0 this
        // gives 40 px.
        int dip = 20;
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip,
                r.getDisplayMetrics());
        mRootView.setPadding(0, 0, 0, px);

        hideTitle();
        clearContent();

        mDatePicker = new DatePicker(getActivity());
        // Hides the calendar widget so only the year, month and day spinners appear.
        mDatePicker.setCalendarViewShown(false);

        mDatePicker.setMinDate(mStartTime);
        mDatePicker.setMaxDate(mEndTime);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mDefTime));
        // Calendar.MONTH and the picker both count months from zero, so the values pass through
        // unchanged. The listener only logs, and the picker itself holds the current choice.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), mDateListener);
        mDatePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentGroup.addView(mDatePicker);
    }

    @Override
    protected void packResult(Intent intent) {
        // Only the date fields are overwritten, so the timestamp keeps the hour, minute and second
        // of the moment packResult runs.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mDatePicker.getYear());
        calendar.set(Calendar.MONTH, mDatePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());

        mSelectedTime = calendar.getTimeInMillis();

        intent.putExtra(EXTRAS_SELECTED_TIME, mSelectedTime);
    }

    @Override
    protected void updateField() {
        // Relies on packResult having stored mSelectedTime first, which sendInputResult arranges.
        mField.setTimeValue(mSelectedTime);
    }
}
