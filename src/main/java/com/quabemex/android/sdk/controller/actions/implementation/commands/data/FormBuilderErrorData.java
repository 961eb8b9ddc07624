/*
 * Error data for a form whose values were rejected. It is tagged with the FormValuesIncorrect
 * error type and carries the form so its error text can be read.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

/**
 * Error data holding a form whose values were incorrect.
 */
public class FormBuilderErrorData extends BaseActionErrorData {
    private FormBuilder mForm;

    public FormBuilderErrorData(FormBuilder form) {
        super(SDKActionErrorData.SDKErrorType.FormValuesIncorrect);
        this.mForm = form;
    }

    public FormBuilder getForm() {
        return mForm;
    }

    @Override
    public String getMessage() {
        // Returns the form's error description, or null when it has none. The form must be
        // non-null when this is called.
        return mForm.getErrorDescription() != null ? mForm.getErrorDescription() : null;
    }
}
