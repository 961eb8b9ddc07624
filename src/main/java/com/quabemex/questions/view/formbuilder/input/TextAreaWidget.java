/*
 * A TextWidget with only a context constructor and no behaviour of its own.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.Context;

public class TextAreaWidget extends TextWidget {

    private static final String TAG = "TextAreaWidget";

    public TextAreaWidget(Context context) {
        super(context);
    }
}
