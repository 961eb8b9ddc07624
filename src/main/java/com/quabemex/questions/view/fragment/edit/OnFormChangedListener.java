/*
 * Host callbacks that report, per tab id, whether a form's content changed.
 */
package com.quabemex.questions.view.fragment.edit;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

public interface OnFormChangedListener {
    void onFormChanged(FormBuilder formBuilder, int tabId);
    void onNothingChanged(int tabId);
}
