/*
 * Contract for turning a FormBuilder's blocks and fields into a ViewGroup; both implementations
 * route the shorter overload through null attrs.
 */
package com.quabemex.questions.view.formbuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

public interface FormInflater {

    ViewGroup inflateForm(Context ctx, FormBuilder formBuilder);
    ViewGroup inflateForm(Context ctx, AttributeSet attrs ,FormBuilder formBuilder);
}
