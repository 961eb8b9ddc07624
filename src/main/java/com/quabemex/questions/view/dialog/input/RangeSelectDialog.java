/*
 * Shows a dialog for choosing an integer range with a two-thumb seek bar and two linked text
 * boxes, "from" and "to". Limits and starting values come from the arguments or from a RangeField.
 * Moving the bar rewrites both boxes. Typing in a box moves the matching thumb once the value
 * passes a bounds check. The last values are sent back as EXTRAS_FROM and EXTRAS_TO and written to
 * the field.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.RangeField;
import com.quabemex.questions.R;
import com.quabemex.questions.view.widgets.RangeSeekBar;

public class RangeSelectDialog extends DataInputDialog<RangeField> {

    public static final String ARGS_MAX = "dialog.args.max";
    public static final String ARGS_MIN = "dialog.args.min";
    public static final String ARGS_FROM = "dialog.args.from";
    public static final String ARGS_TO = "dialog.args.to";

    public static final String EXTRAS_FROM = "dialog.extras.from";
    public static final String EXTRAS_TO = "dialog.extras.to";

    public static RangeSelectDialog createInstance(Bundle args) {
        RangeSelectDialog dialog = new RangeSelectDialog();
        dialog.setArguments(args);

        return dialog;
    }

    private EditText mInputFrom;
    private EditText mInputTo;

    private int mMaxValue;
    private int mMinValue;

    private int mValueFrom;
    private int mValueTo;

    @Override
    protected void readArgs(Bundle args) {
        super.readArgs(args);
        // The labels are set after super.readArgs, so these OK/Cancel strings replace any labels
        // the base class read.
        mPositiveLabel = getContext().getString(R.string.btn_label_ok);
        mNegativeLabel = getContext().getString(R.string.btn_label_cancel);
    }

    @Override
    protected void parseArgs(Bundle args) {
        // Defaults give a range of 0 to 100, with the selection covering the whole range. For
        // example, passing only ARGS_MIN = 10 gives a range of 10 to 100, with from = 10 and to =
        // 100.
        mMinValue = args.getInt(ARGS_MIN, 0);
        mMaxValue = args.getInt(ARGS_MAX, 100);
        mValueFrom = args.getInt(ARGS_FROM, mMinValue);
        mValueTo = args.getInt(ARGS_TO, mMaxValue);
    }

    @Override
    protected void parseField(RangeField field) {
        mMinValue = field.getMinValue();
        mMaxValue = field.getMaxValue();

        mValueFrom = field.getFromValue();
        mValueTo = field.getToValue();
    }

    @Override
    protected void fillView() {
        super.fillView();
        // Inflated without attaching; the view is added to mContentGroup below, after the seek bar
        // has been put into its container.
        View rangeView = LayoutInflater.from(getContext()).inflate(R.layout.widget_seek_bar, mContentGroup, false);
        final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<>(getContext());
        rangeSeekBar.setRangeValues(mMinValue, mMaxValue);
        rangeSeekBar.setSelectedMinValue(mValueFrom);
        rangeSeekBar.setSelectedMaxValue(mValueTo);

        ViewGroup seekBarContainer = (ViewGroup) rangeView.findViewById(R.id.container_range_bar);
        seekBarContainer.addView(rangeSeekBar);

        mInputFrom = (EditText) rangeView.findViewById(R.id.text_input_from);
        mInputTo = (EditText) rangeView.findViewById(R.id.text_input_to);

        mContentGroup.addView(rangeView);
        // Runs before the text watchers are attached, so filling in the starting text does not
        // feed back into the seek bar.
        invalidateValues();

        rangeSeekBar.setNotifyWhileDragging(true);

        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                mValueFrom = minValue;
                mValueTo = maxValue;
                // The text set here fires the watchers below, which parse the same numbers and
                // apply them to the bar again.
                invalidateValues();
            }
        });

        mInputFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Starts from the absolute minimum, so any rejected input falls back to it.
                int value = rangeSeekBar.getAbsoluteMinValue();
                try {
                    int newValue = Integer.parseInt(s.toString());
                    // The new "from" must lie between the absolute minimum and the current "to"
                    // thumb. For a range of 0 to 100 with "to" at 60, typing 30 gives 30, but
                    // typing 75 drops to 0.
                    boolean isValid = (newValue >= value && newValue <= rangeSeekBar.getSelectedMaxValue());
                    if (isValid) {
                        value = newValue;
                    }
                } catch (NumberFormatException error) {
                    // not a number: fall back to the absolute minimum
                }

                // Only the bar and mValueFrom take the corrected value; the text box keeps what
                // was typed.
                rangeSeekBar.setSelectedMinValue(value);
                mValueFrom = value;
            }
        });

        mInputTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the "from" watcher, with the absolute maximum as the fallback value.
                int value = rangeSeekBar.getAbsoluteMaxValue();
                try {
                    int newValue = Integer.parseInt(s.toString());
                    // The new "to" must lie between the current "from" thumb and the absolute
                    // maximum. With "from" at 20, typing 10 or clearing the box gives 100.
                    boolean isValid = (newValue <= value && newValue >= rangeSeekBar.getSelectedMinValue());
                    if (isValid) {
                        value = newValue;
                    }
                } catch (NumberFormatException error) {
                    // not a number: fall back to the absolute maximum
                }

                rangeSeekBar.setSelectedMaxValue(value);
                mValueTo = value;
            }

        });
    }

    private void invalidateValues() {
        // Writes both boxes, which fires their watchers once the watchers are attached.
        mInputFrom.setText(String.valueOf(mValueFrom));
        mInputTo.setText(String.valueOf(mValueTo));
    }

    @Override
    protected void packResult(Intent intent) {
        intent.putExtra(EXTRAS_FROM, mValueFrom);
        intent.putExtra(EXTRAS_TO, mValueTo);
    }

    @Override
    protected void updateField() {
        // Writes the last values from either the bar or the typed text, whichever changed most
        // recently.
        mField.setValues(mValueFrom, mValueTo);
    }

}
