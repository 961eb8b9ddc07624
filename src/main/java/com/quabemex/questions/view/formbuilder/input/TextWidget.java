/*
 * Free-text input built on FormBuilderWidget. The main text view is used as an EditText, the field
 * name becomes its hint, and each edit is written into the field's value, then the listener is
 * told and the value re-validated. An underline view and the icon tint reflect focus, validity and
 * error, and the keyboard input type follows the validator class.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quabemex.questions.R;
import com.quabemex.questions.view.formbuilder.input.validation.EmailValidator;
import com.quabemex.questions.view.formbuilder.input.validation.MessageValidator;
import com.quabemex.questions.view.formbuilder.input.validation.PasswordValidator;

/**
 * Widget represent text field.
 */
public class TextWidget<TextField> extends FormBuilderWidget {

    private static final String TAG = "TextWidget";

    /**
     * Underline view from the inflated layout; its background marks the default, focused and error
     * states.
     */
    private View mViewBackground;

    protected EditText mEditText;

    protected boolean mFocused = false;
    protected boolean mFocusRequested = false;

    public TextWidget(Context context) {
        super(context);
    }

    @Override
    protected void populate() {
        super.populate();

        // The layout's main text view must be an EditText, so the value view and the edit text are
        // the same object.
        mEditText = (EditText)mValueView;

        mEditText.setOnFocusChangeListener(mOnEditTextFocusListener);
        mEditText.addTextChangedListener(mTextWatcher);

        // mRootView is this widget after inflation, so this searches the inflated layout.
        mViewBackground = mRootView.findViewById(R.id.fb_widget_view_background);

        // The watcher is already attached, so a stored value written by fillWidget runs
        // onNewValueInput once during population.
        fillWidget();
        updateInputType();
    }

    @Override
    protected int getInflateResource() {
        return R.layout.input_text_field;
    }

    @Override
    public void showErrorText(String text) {
        super.showErrorText(text);

        showErrorBackground();
    }

    /**
     * Error underline plus error icon tint, used when error text is shown and when focus leaves an
     * invalid value.
     */
    protected void showErrorBackground() {
        applyBackgroundResource(mViewBackground, R.drawable.underline_control_error);
        affectIconColor(mIconErrorColor);
    }

    protected void hideErrorBackground() {
        applyBackgroundResource(mViewBackground, R.drawable.underline_control_default);
        affectIconColor(mIconColor);
    }

    @Override
    public void hideErrorText() {
        super.hideErrorText();

        hideErrorBackground();
    }

    /**
     * While focused, the underline becomes a solid colour instead of a drawable.
     */
    protected void showFocusBackground() {
        applyBackgroundColor(mViewBackground, mIconActivatedColor);
        affectIconColor(mIconActivatedColor);
    }

    protected void hideFocusBackground() {
        mViewBackground.setBackgroundResource(R.drawable.underline_control_default);
        affectIconColor(mIconColor);
    }

    /**
     * On losing focus, the background follows mValueIsValid rather than the field's error state:
     * an invalid value keeps the error look, otherwise the default underline returns.
     */
    protected OnFocusChangeListener mOnEditTextFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showFocusBackground();
            } else {
                if (!mValueIsValid) {
                    showErrorBackground();
                } else {
                    hideFocusBackground();
                }
            }
        }
    };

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

    /**
     * The field is updated before the listener and validator run, so both read the new text.
     */
    protected void onNewValueInput(String value) {
        mField.setValue(value);

        if (mListener != null) {
            mListener.onValueChanged(this);
        }

        if (mProperties != null && mProperties.getValidator() != null) {
            setValidState(mProperties.getValidator().valueIsValid(this));
        }
    }

    /**
     * Sends focus to the edit text and asks for the soft keyboard only if it took focus; the
     * direction and rectangle are not used.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = false;

        if (mEditText.requestFocus()) {
            result = true;

            InputMethodManager im = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }

        return result;
    }

    /**
     * While disabled, the focus listener is detached so the background does not change on focus.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);

        if (!enabled) {
            mEditText.setOnFocusChangeListener(null);
        } else {
            mEditText.setOnFocusChangeListener(mOnEditTextFocusListener);
        }
    }

    @Override
    public void clearFocus() {
        super.clearFocus();

        mEditText.clearFocus();
    }

    public String getValue() {
        return mEditText.getText().toString();
    }

    /**
     * Writes the name as a hint, so it never replaces typed text in the edit text.
     */
    @Override
    public void pasteName(String text) {
        if (mEditText != null) {
            mEditText.setHint(text);
        }
    }

    /**
     * Only the three known validator types change the input type; any other keeps the layout's.
     * For example, a PasswordValidator gives a text class with the password variation, which masks
     * the input.
     */
    protected void updateInputType() {
        if (mProperties != null && mProperties.getValidator() != null && mValueView != null) {
            if (mProperties.getValidator() instanceof EmailValidator) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (mProperties.getValidator() instanceof MessageValidator) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            } else if (mProperties.getValidator() instanceof PasswordValidator) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }
}
