/*
 * Single-method contract that form validators implement to judge a widget's current value.
 */
package com.quabemex.questions.view.formbuilder.input.validation;

import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;

public interface WidgetValidator {
    boolean valueIsValid(FormBuilderWidget widget);
}
