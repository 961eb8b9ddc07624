/*
 * Shows a dialog with a single free-text box. The box starts with a value taken from the arguments
 * or from a TextField. On the positive button, the typed text is captured and then returned as
 * EXTRAS_VALUE and written back to the field.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.TextField;
import com.quabemex.questions.R;

public class TextEditDialog extends DataInputDialog<TextField> {

    public static final String ARGS_VALUE = "dialog.args.value";
    public static final String EXTRAS_VALUE = "dialog.extras.value";

    public static TextEditDialog createInstance(Bundle args) {
        TextEditDialog dialog = new TextEditDialog();
        dialog.setArguments(args);

        return dialog;
    }

    private EditText mInputText;
    private String mValue;

    @Override
    protected void readArgs(Bundle args) {
        super.readArgs(args);

        // Set after super.readArgs, so these OK/Cancel labels replace any the base class read.
        mPositiveLabel = getContext().getString(R.string.btn_label_ok);
        mNegativeLabel = getContext().getString(R.string.btn_label_cancel);
    }

    @Override
    protected void parseArgs(Bundle args) {
        mValue = args.getString(ARGS_VALUE, "");
    }

    @Override
    protected void parseField(TextField field) {
        // Reads from mField rather than the parameter, so it relies on mField already holding the
        // same field.
        mValue = mField.getValue();
    }

    @Override
    protected void fillView() {
        super.fillView();

        mInputText = new EditText(getContext());
        mInputText.setText(mValue);
        // Single-line text input that capitalises the first letter of each sentence.
        mInputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mContentGroup.addView(mInputText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        hideDivider();
    }

    @Override
    protected void onPositiveClick() {
        // Captures the text before delegating; mValue otherwise still holds the starting value, so
        // any later packResult or updateField sees what was typed.
        mValue = mInputText.getText().toString();
        super.onPositiveClick();
    }

    @Override
    protected void packResult(Intent intent) {
        intent.putExtra(EXTRAS_VALUE, mValue);
    }

    @Override
    protected void updateField() {
        mField.setValue(mValue);
    }
}
