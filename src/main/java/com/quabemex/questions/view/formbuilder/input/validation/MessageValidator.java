/*
 * Accepts a text widget whose value holds at least one non-whitespace character, and rejects every
 * other widget type.
 */
package com.quabemex.questions.view.formbuilder.input.validation;

import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.formbuilder.input.TextWidget;

public class MessageValidator implements WidgetValidator {
    @Override
    public boolean valueIsValid(FormBuilderWidget widget) {
        boolean isValid = false;
        if (widget instanceof TextWidget) {
            isValid = validateMessage((TextWidget) widget);
        }
        return isValid;
    }

    protected boolean validateMessage(TextWidget widget) {
        String message = widget.getValue();
        // Trimming makes a value of only spaces, such as "   ", count as empty, so it fails even
        // though its raw length is three.
        return (message != null && message.trim().length() > 0);
    }
}
