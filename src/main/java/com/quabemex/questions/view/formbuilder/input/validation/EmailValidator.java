/*
 * Accepts a widget only when it is a text widget whose value is non-null, at least three
 * characters long and matches the platform email pattern; any other widget type fails.
 */
package com.quabemex.questions.view.formbuilder.input.validation;

import android.util.Patterns;

import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.formbuilder.input.TextWidget;

public class EmailValidator implements WidgetValidator {
    @Override
    public boolean valueIsValid(FormBuilderWidget widget) {
        boolean isValid = false;
        if (widget instanceof TextWidget) {
            isValid = validateEmail((TextWidget) widget);
        }
        return isValid;
    }

    protected boolean validateEmail(TextWidget widget) {
        String value = widget.getValue();
        // The length check runs before the pattern, so a value such as "ab" is rejected without
        // running the matcher.
        return (value != null && value.length() >= 3 && Patterns.EMAIL_ADDRESS.matcher(value)
                .matches());
    }
}
