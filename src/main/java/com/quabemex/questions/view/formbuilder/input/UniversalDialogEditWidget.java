/*
 * Generic dialog-backed preview for any Field type; the caller supplies the TypeToken. A click
 * anywhere on the widget calls populateDialog, and createDialog builds a DataInputDialog for the
 * current field. The main view shows the field name and the description view shows its value
 * label, with colours marking an error. isValueValid always returns true.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.dialog.input.DataInputDialog;

public class UniversalDialogEditWidget<FieldClass extends Field> extends BaseDialogEditWidget<FieldClass> {

    private static final String TAG = UniversalDialogEditWidget.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * Returned by getTypeToken. It is assigned after the base constructor returns, so it is null
     * during that constructor.
     */
    private TypeToken<FieldClass> mTypeToken;

    public UniversalDialogEditWidget(Context context, TypeToken<FieldClass> typeToken) {
        super(context);

        mTypeToken = typeToken;
    }

    public UniversalDialogEditWidget(Context context, AttributeSet attrs, TypeToken<FieldClass> typeToken) {
        super(context, attrs);

        mTypeToken = typeToken;
    }

    @Override
    protected int getInflateResource() {
        return R.layout.input_field_preview;
    }

    @Override
    protected void populate() {
        super.populate();

        fillWidget();
    }

    /**
     * Makes the whole widget clickable; each click opens the dialog through populateDialog.
     */
    @Override
    protected void createClickInteraction() {
        setOnClickListener(mClickListener);
    }

    /**
     * Puts the name in the main view and the value label in the description view. The no-op
     * updateDescription keeps the label from being overwritten by the field's description.
     */
    @Override
    public void updateValue() {
        if (mField != null) {
            pasteValue(mField.getName());
            pasteDescription(mField.getValueLabel());
        }
    }

    @Override
    public boolean isValueValid() {
        return true;
    }

    /**
     * The colour follows the field's error state: the error colour while in error, otherwise the
     * primary text colour. mField must be set.
     */
    @Override
    public void pasteValue(String text) {
        applyText(mValueView, text);
        mValueView.setTextColor(mField.getIsInErrorState() ?
                mControlErrorColor
                : mTextPrimaryColor);
    }

    @Override
    public void pasteDescription(String text) {
        applyText(mDescView, text);
    }

    /**
     * Left empty so that fillWidget and hideErrorText do not replace the value label shown in the
     * description view.
     */
    @Override
    public void updateDescription() {

    }

    /**
     * showError and hideError set fixed colour resources on both text views.
     */
    public void showError() {
        mDescView.setTextColor(ContextCompat.getColor(getContext(), R.color.controlError));
        mValueView.setTextColor(ContextCompat.getColor(getContext(), R.color.textErrorColor));
    }

    public void hideError() {
        mDescView.setTextColor(ContextCompat.getColor(getContext(), R.color.textDarkSecondaryColor));
        mValueView.setTextColor(ContextCompat.getColor(getContext(), R.color.textDarkPrimaryColor));
    }

    @Override
    protected void showErrorBackground() {
    }

    @Override
    protected void hideErrorBackground() {
    }

    @Override
    protected DataInputDialog createDialog() {
        // Returns null while no field is set.
        return mField == null? null : DataInputDialog.createInstance(mField, createDialogBundle());
    }

    @Override
    protected TypeToken<FieldClass> getTypeToken() {
        return mTypeToken;
    }

    /**
     * The base fillWidget skips updateValue while the field is in error; calling it again keeps
     * the name, label and colour current in that case.
     */
    @Override
    public void onFieldUpdated() {
        super.onFieldUpdated();

        updateValue();
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            populateDialog();
        }
    };
}
