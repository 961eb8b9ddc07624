/*
 * Builds a vertical LinearLayout in which each field of each non-empty block becomes a
 * UniversalDialogEditWidget. The field's runtime class is matched against seven field classes to
 * pick a Gson TypeToken, which is passed into the widget along with the field. Fields that match
 * none of those classes produce no view. Every call stores the form passed in into mForm.
 */
package com.quabemex.questions.view.formbuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.DateField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.GeoSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.MultiSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.PhoneField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.RangeField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.SingleSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.TextField;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.formbuilder.input.UniversalDialogEditWidget;

public class DialogEditFormInflater implements FormInflater {
    private static final String TAG = DialogEditFormInflater.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * Overwritten by each inflateForm call, so it holds the most recent form only.
     */
    private FormBuilder mForm;

    @Override
    public ViewGroup inflateForm(Context ctx, FormBuilder formBuilder) {
        return inflateForm(ctx, null, formBuilder);
    }

    @Override
    public ViewGroup inflateForm(Context ctx, AttributeSet attrs, FormBuilder formBuilder) {
        mForm = formBuilder;

        LinearLayout ll = new LinearLayout(ctx, attrs);
        ll.setOrientation(LinearLayout.VERTICAL);

        for (Block b : formBuilder.getBlocks()) {
            // Blocks that report themselves empty add nothing, not even their fields.
            if (b.getIsEmpty()) {
                continue;
            }

            for (Field f : b.getFields()) {
                // The checks are independent ifs rather than else-ifs, so if a field is an
                // instance of more than one listed class, the last matching check sets the token.
                TypeToken<? extends Field> typeToken = null;
                if (SingleSelectField.class.isInstance(f)) {
                    // Each token is an anonymous subclass because Gson's TypeToken reads its type
                    // argument from the subclass's generic superclass; the empty braces are what
                    // make that capture work.
                    typeToken = new TypeToken<SingleSelectField>() {
                        // nothing to do
                    };
                }

                if (DateField.class.isInstance(f)) {
                    typeToken = new TypeToken<DateField>() {
                        // nothing to do
                    };
                }

                if (MultiSelectField.class.isInstance(f)) {
                    typeToken = new TypeToken<MultiSelectField>() {
                        // nothing to do
                    };
                }

                if (GeoSelectField.class.isInstance(f)) {
                    typeToken = new TypeToken<GeoSelectField>() {
                        // nothing to do
                    };
                }

                if (RangeField.class.isInstance(f)) {
                    typeToken = new TypeToken<RangeField>() {
                        // nothing to do
                    };
                }

                if (PhoneField.class.isInstance(f)) {
                    typeToken = new TypeToken<PhoneField>() {
                        // nothing to do
                    };
                }

                if (TextField.class.isInstance(f)) {
                    typeToken = new TypeToken<TextField>() {
                        // nothing to do
                    };
                }

                // Children are added without explicit layout params, unlike in DefFormInflater.
                if (typeToken != null) {
                    ll.addView(getView(ctx, attrs, f, typeToken));
                }
            }
        }

        return ll;
    }

    /**
     * Builds a fresh widget for each field and attaches the field after construction; the widget
     * is created with null attributes even when attrs is given.
     */
    protected View getView(Context ctx, AttributeSet attrs, Field field, TypeToken typeToken) {
        UniversalDialogEditWidget preview = new UniversalDialogEditWidget(ctx, null, typeToken);
                preview.setField(field);
        return preview;
    }
}
