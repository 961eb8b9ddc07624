/*
 * Pairs a string tag with a FormBuilder held by the FormBuilderData parent; the tag-only
 * constructor delegates with a null builder.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

public class QuestionGroupFormData extends FormBuilderData {
    /**
     * Final, so the tag fixed at construction never changes.
     */
    private final String mTag;

    public QuestionGroupFormData(String tag) {
        this(tag, null);
    }

    public QuestionGroupFormData(String tag, FormBuilder formBuilder) {
        super(formBuilder);
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
