/*
 * Base for dialogs that choose among wrapped variants. It owns the shared mVariants list that
 * subclasses fill, and empties it before reading the arguments so the list is rebuilt rather than
 * grown.
 */
package com.quabemex.questions.view.dialog.input;

import android.os.Bundle;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.ArrayList;
import java.util.List;

public abstract class VariantsDialog<DataClass extends Field> extends DataInputDialog<DataClass> {

    protected List<WrappedVariant> mVariants = new ArrayList<>();

    @Override
    protected void readArgs(Bundle args) {
        mVariants.clear();
        super.readArgs(args);
    }

}
