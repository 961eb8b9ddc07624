/*
 * Phone number input that pairs a country code chosen in a dialog with a number typed into an edit
 * text. populate finds the edit text and the flag view, attaches the text watcher and fills the
 * widget. The code label goes in the main view, the number in the edit text, and a flag drawable
 * is found by a name built from the code. Typed text is stored as the field's number without the
 * code, then the listener is told and the value re-validated. The error and description overrides
 * each re-run updateDescription, so the description stays visible whenever the field has one.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Locale;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.PhoneField;
import com.quabemex.questions.R;
import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.PhoneCodesDialog;

public class PhoneWithPrefixWidget extends BaseDialogEditWidget<PhoneField> {

    public static final String TAG = PhoneWithPrefixWidget.class.getSimpleName();

    protected EditText mPhoneView;
    protected ImageView mFlagView;

    public PhoneWithPrefixWidget(Context context) {
        super(context);
    }

    public PhoneWithPrefixWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflateResource() {
        return R.layout.input_phone_with_prefix_field;
    }

    @Override
    protected void populate() {
        super.populate();

        mPhoneView = getView(R.id.fb_widget_edit_text, EditText.class);
        mFlagView = getView(R.id.fb_widget_icon_flag, ImageView.class);

        mPhoneView.addTextChangedListener(mTextWatcher);

        fillWidget();
    }

    @Override
    protected DataInputDialog createDialog() {
        return PhoneCodesDialog.createInstance(createDialogBundle());
    }

    @Override
    protected Bundle createDialogBundle() {
        Bundle bundle = super.createDialogBundle();
        bundle.putString("dialog.args.codes.dictionary",
                mField.getDictionary().packToJson().toString());
        bundle.putInt("dialog.args.code.selected",
                mField.getDictionary().getCodes().indexOf(mField.getSelectedCode()));
        return bundle;
    }

    @Override
    protected void fillWidget() {
        super.fillWidget();

        if (mValueView != null) {
            // With no selected code, hideValue shows the field name in the main view.
            if (mField.getSelectedCode() != null) {
                pasteValue(mField.getCodeLabel(mField.getSelectedCode()));
            } else {
                hideValue();
            }
        }

        // An empty number leaves the edit text as it is. setText fires mTextWatcher, which writes
        // the same number back into the field and runs the listener and validator.
        if (mPhoneView != null && !TextUtils.isEmpty(mField.getCodelessNumberValue())) {
            mPhoneView.setText(mField.getCodelessNumberValue());
        }

        if (mFlagView != null && mField.getSelectedCode() != null) {
            // The resource name comes from the code's value in lower case, e.g. "US" gives
            // "flags_small_us". Locale.ROOT keeps the lowercasing the same on every device locale.
            // getIdentifier returns 0 when no such drawable exists, and then the flag is left
            // unchanged.
            final int flagId = getContext().getResources().getIdentifier(
                    "flags_small_" + mField.getSelectedCode().value.toLowerCase(Locale.ROOT),
                    "drawable", getContext().getPackageName());
            if (flagId > 0) {
                mFlagView.setImageResource(flagId);
            }
        }
    }

    /**
     * Every edit, including setText from fillWidget, goes through onNewValueInput.
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            onNewValueInput(s.toString());
        }
    };

    @Override
    protected TypeToken<PhoneField> getTypeToken() {
        return new TypeToken<PhoneField>() {};
    }

    @Override
    public void onFieldUpdated() {
        super.onFieldUpdated();
    }

    @Override
    public void showErrorText(String text) {
        super.showErrorText(text);

        updateDescription();
    }

    @Override
    public void updateErrorText() {
        super.updateErrorText();

        updateDescription();
    }

    @Override
    public void hideErrorText() {
        super.hideErrorText();

        updateDescription();
    }

    /**
     * The base only sets the description text; this also makes the description view visible
     * whenever the field has a description. It expects mDescView to exist.
     */
    @Override
    public void updateDescription() {
        super.updateDescription();

        if (!TextUtils.isEmpty(mField.getDescription())) {
            mDescView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void showErrorBackground() {
        mPhoneView.setBackgroundResource(R.drawable.underline_control_error);
        affectIconColor(mIconErrorColor);
    }

    /**
     * The field is updated first, so the listener and the validator both see the new number.
     */
    protected void onNewValueInput(String value) {
        mField.setCodelessNumberValue(value);

        if (mListener != null) {
            mListener.onValueChanged(this);
        }

        if (mProperties != null && mProperties.getValidator() != null) {
            setValidState(mProperties.getValidator().valueIsValid(this));
        }
    }
}
