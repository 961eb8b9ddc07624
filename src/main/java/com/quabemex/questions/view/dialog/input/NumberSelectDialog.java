/*
 * Slider dialog for an integer within bounds, created for height and weight fields. The value and
 * bounds come from extras or, for a field, from its text value plus fixed bounds per input type.
 * fillView maps the value to a percentage of the range for the SeekBar and maps progress back on
 * each change. The result goes out as an int extra or as the field's text.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.TextField;
import com.quabemex.questions.R;

public class NumberSelectDialog extends DataInputDialog<TextField> {

    public static final String ARGS_MIN_VALUE = "dialog.args.value.min";
    public static final String ARGS_MAX_VALUE = "dialog.args.value.max";
    public static final String ARGS_VALUE = "dialog.args.value";

    public static final String EXTRAS_VALUE = "extras.value";

    private int mValue;
    private int mMinValue;
    private int mMaxValue;


    @Override
    protected void fillView() {
        super.fillView();

        hideDivider();

        final View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_seek_bar_with_text, mRootView, false);
        final SeekBar seekBar = (SeekBar) root.findViewById(R.id.seek_bar);
        final TextView textView = (TextView) root.findViewById(R.id.text_view_main);

        textView.setText(String.valueOf(mValue));
        // Converts the value to a percentage of the range: with bounds 150 to 220 and value 185,
        // progress = 100 × 35 / 70 = 50.
        seekBar.setProgress((int) (100 * (mValue - mMinValue) / (double) (mMaxValue - mMinValue)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse mapping, truncated to int: progress 50 gives 150 + 0.5 × 70 = 185, and
                // progress 1 gives 150.7, shown as 150. The listener ignores fromUser, so any
                // progress change updates mValue.
                mValue = (int) (mMinValue + progress / (double) 100 * (mMaxValue - mMinValue));
                textView.setText(String.valueOf(mValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mContentGroup.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void readArgs(Bundle args) {
        super.readArgs(args);

        // Falls back to OK and Cancel labels when the caller left them empty or absent.
        if (TextUtils.isEmpty(args.getString(ARGS_POSITIVE_BTN_LABEL))) {
            mPositiveLabel = getContext().getString(R.string.btn_label_ok);
        }

        if (TextUtils.isEmpty(args.getString(ARGS_NEGATIVE_BTN_LABEL))) {
            mNegativeLabel = getContext().getString(R.string.btn_label_cancel);
        }
    }

    @Override
    protected void parseArgs(Bundle args) {
        mValue = args.getInt(ARGS_VALUE);
        mMinValue = args.getInt(ARGS_MIN_VALUE);
        mMaxValue = args.getInt(ARGS_MAX_VALUE);
    }

    @Override
    protected void parseField(TextField field) {
        // Integer.valueOf throws NumberFormatException when the field text is not an integer.
        mValue = Integer.valueOf(field.getValue());

        // Height uses 150 to 220 and weight 40 to 160; any other input type leaves both bounds at
        // 0.
        if (field.getInputType().equals(Field.InputType.HeightInput)) {
            mMinValue = 150;
            mMaxValue = 220;
        } else if (field.getInputType().equals(Field.InputType.WeightInput)) {
            mMinValue = 40;
            mMaxValue = 160;
        }
    }

    @Override
    protected void packResult(Intent intent) {
        intent.putExtra(EXTRAS_VALUE, mValue);
    }

    @Override
    protected void updateField() {
        // Stores the number back as text, matching how parseField read it.
        mField.setValue(String.valueOf(mValue));
    }
}
