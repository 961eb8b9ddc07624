/*
 * Date field widget whose value is picked in a DateSelectDialog. The dialog bundle adds the
 * allowed start and end times and the time to open at. The widget shows either its name or the
 * value's label.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.DateField;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.DateSelectDialog;

public class DateWidget extends BaseDialogEditWidget<DateField> {
    private static final String TAG = DateWidget.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    public DateWidget(Context context) {
        super(context);
    }

    public DateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void populate() {
        super.populate();
        fillWidget();
    }

    @Override
    public void updateValue() {
        if (mField != null) {
            // An empty value falls back to updateName; a set value is shown through its label from
            // getValueLabel.
            if (TextUtils.isEmpty(mField.getValue())) {
                updateName();
            } else {
                pasteValue(mField.getValueLabel());
            }
        }
    }

    @Override
    protected DataInputDialog createDialog() {
        return DateSelectDialog.createInstance(createDialogBundle());
    }

    @Override
    protected TypeToken<DateField> getTypeToken() {
        // The anonymous subclass lets Gson's TypeToken capture DateField as its type argument.
        return new TypeToken<DateField>() {
            //nothing to do
        };
    }

    @Override
    protected Bundle createDialogBundle() {
        Bundle bundle = super.createDialogBundle();
        bundle.putLong("dialog.args.time.start", mField.getTimeValue(mField.getStartDate()));
        bundle.putLong("dialog.args.time.end", mField.getTimeValue(mField.getEndDate()));

        // The dialog opens at the current value if there is one and otherwise at the end date, so
        // a field with no value starts at the end of its range.
        long defTime = TextUtils.isEmpty(mField.getValue())
                ? mField.getTimeValue(mField.getEndDate())
                : mField.getTimeValue(mField.getValue());

        bundle.putLong("dialog.args.time.def", defTime);
        return bundle;
    }
}
