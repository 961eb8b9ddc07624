/*
 * Maps one form Field to its input widget; DefWidgetsFactory returns null for input types it does
 * not handle.
 */
package com.quabemex.questions.view.formbuilder;

import android.content.Context;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;

public interface WidgetsFactory {
    FormBuilderWidget createWidget(Context parent, Field field);
}
