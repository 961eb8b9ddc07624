/*
 * Accepts a text widget with any non-empty value, and rejects every other widget type.
 */
package com.quabemex.questions.view.formbuilder.input.validation;

import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.formbuilder.input.TextWidget;

public class PasswordValidator implements WidgetValidator {
    @Override
    public boolean valueIsValid(FormBuilderWidget widget) {
        boolean isValid = false;
        if (widget instanceof TextWidget) {
            isValid = passwordIsValid((TextWidget) widget);
        }
        return isValid;
    }

    private boolean passwordIsValid(TextWidget widget) {
        // There is no trim here, unlike the message check, so a single space " " already passes;
        // getValue is called twice.
        return (widget.getValue() != null && widget.getValue().length() > 0);
    }
}
