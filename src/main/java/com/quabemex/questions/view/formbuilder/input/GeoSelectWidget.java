/*
 * Dialog-backed widget for a GeoSelectField. populate fills the view as soon as the base lookup is
 * done, createDialog builds a GeoSelectDialog from the base bundle, and a selected value is shown
 * by its label.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.GeoSelectField;
import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.GeoSelectDialog;

public class GeoSelectWidget extends BaseDialogEditWidget<GeoSelectField> {

    public GeoSelectWidget(Context context) {
        super(context);
    }

    public GeoSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void populate() {
        super.populate();

        fillWidget();
    }

    @Override
    protected DataInputDialog createDialog() {
        return GeoSelectDialog.createInstance(createDialogBundle());
    }

    /**
     * Unlike the base, shows the field's value label rather than the raw value, and the name when
     * the value is empty.
     */
    @Override
    public void updateValue() {
        if (mField != null) {
            if (TextUtils.isEmpty(mField.getValue())) {
                updateName();
            } else {
                pasteValue(mField.getValueLabel());
            }
        }
    }

    @Override
    protected TypeToken<GeoSelectField> getTypeToken() {
        return new TypeToken<GeoSelectField>() {};
    }
}
