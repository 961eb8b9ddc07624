package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

/**
 * Include the form received from server.
 *
 */
public class FormBuilderData extends BaseActionData {
    /**
     * Holds the form from the server as it was passed in.
     */
    private FormBuilder mFormBuilder;

    public FormBuilderData(FormBuilder formBuilder) {
        mFormBuilder = formBuilder;
    }

    /**
     * Getting the Form received from backend.
     *
     * @return returns the form as FormBuilder instance.
     */
    public FormBuilder getForm() {
        return mFormBuilder;
    }
}
