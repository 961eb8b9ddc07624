/*
 * Tags a settings form: the tag is kept here while the FormBuilder goes to the FormBuilderData
 * parent, and the one-argument constructor passes null for it.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

public class SettingsData extends FormBuilderData {
    private String mTag;

    public SettingsData(String tag) {
        this(tag, null);
    }

    public SettingsData(String tag, FormBuilder settingsForm) {
        super(settingsForm);

        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
