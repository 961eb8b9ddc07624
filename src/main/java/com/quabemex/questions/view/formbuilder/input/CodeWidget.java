/*
 * Text input for a code of exactly four characters. It shows a live count such as 2/4 and reports
 * value changes and validity to the listener.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.TextField;
import com.quabemex.questions.R;

public class CodeWidget extends TextWidget<TextField> {
    public static final String TAG = CodeWidget.class.getSimpleName();

    private static final int MAX_LENGTH = 4;

    public CodeWidget(Context context) {
        super(context);
    }

    private TextView mCountTextView;

    @Override
    protected void populate() {
        super.populate();
        mCountTextView = getView(R.id.fb_widget_counter_textview, TextView.class);
        // Initial validity is computed and announced once, so the listener knows the starting
        // state before any typing.
        mValueIsValid = isValueValid();
        notifyAboutState();
        updateCounterView();
    }

    @Override
    protected int getInflateResource() {
        return R.layout.input_text_field_with_counter;
    }

    @Override
    protected void onNewValueInput(String value){
        super.onNewValueInput(value);
        notifyAboutValue();
        updateCounterView();
        // The validity callback fires only when the state flips. Typing the fourth character
        // changes false to true and notifies, and a fifth changes it back to false and notifies
        // again; going from two to three characters notifies nothing.
        boolean newState = isValueValid();
        if(newState != mValueIsValid){
            mValueIsValid = newState;
            notifyAboutState();
        }
    }

    protected void notifyAboutValue(){
        if(mListener != null){
            mListener.onValueChanged(this);
        }
    }

    protected void notifyAboutState(){

        if(mListener != null){
            mListener.onValueValidStateChanged(this, isValueValid());
        }
    }

    protected void updateCounterView(){
        if(mCountTextView != null){
            // An empty or null value counts as length 0, giving 0/4.
            int length = TextUtils.isEmpty(mField.getValue()) ? 0 : mField.getValue().length();
            mCountTextView.setText(String.format("%d/%d", length, MAX_LENGTH ));
        }
    }

    @Override
    public boolean isValueValid(){
        return !TextUtils.isEmpty(mField.getValue()) && mField.getValue().length() == MAX_LENGTH;
    }


}
