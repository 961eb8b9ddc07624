/*
 * Dialog-backed widget for a SingleSelectField. populate fills the view right after the base
 * lookup, createDialog opens a SingleSelectDialog, and the main view shows the name of the
 * selected variant or, when none is selected, the field name. Picking a variant also clears any
 * error state on the field.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.Context;
import android.util.AttributeSet;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.SingleSelectField;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.SingleSelectDialog;
import com.quabemex.questions.view.formbuilder.properties.DifIconsWidgetProperties;

public class SingleSelectWidget extends BaseDialogEditWidget<SingleSelectField> {

    private static final String TAG = SingleSelectWidget.class.getSimpleName();
    private static final Logger sLoger = Logger.getInstance();

    public SingleSelectWidget(Context context) {
        super(context);
    }

    public SingleSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void populate() {
        super.populate();

        fillWidget();
    }

    @Override
    protected DataInputDialog createDialog() {
        return SingleSelectDialog.createInstance(createDialogBundle());
    }

    @Override
    public void updateValue() {
        if (mField != null && mField.getSelectedVariant() != null) {
            // With DifIconsWidgetProperties, the icon is chosen by the selected variant's key.
            // This needs the layout to have an icon view.
            if (DifIconsWidgetProperties.class.isInstance(mProperties)) {
                mIconView.setImageResource(((DifIconsWidgetProperties)mProperties).getIconResId(mField.getSelectedVariant().getKey()));
            }

            pasteValue(mField.getSelectedVariant().getName());
        } else {
            updateName();
        }
    }

    /**
     * The base clears the error only when the field's value is non-empty. This also clears it as
     * soon as a variant is selected, before the base refills the view.
     */
    @Override
    public void onFieldUpdated() {
        if (mField.getSelectedVariant() != null && mField.getIsInErrorState()) {
            mField.resetErrorState();
        }

        super.onFieldUpdated();
    }

    @Override
    protected TypeToken<SingleSelectField> getTypeToken() {
        return new TypeToken<SingleSelectField>() {};
    }
}
