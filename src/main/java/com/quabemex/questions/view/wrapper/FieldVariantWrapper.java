/*
 * Converts form-builder variants into WrappedVariant items, copying each key, name and selected
 * flag in order.
 */
package com.quabemex.questions.view.wrapper;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.Variant;

import java.util.ArrayList;
import java.util.List;

public class FieldVariantWrapper extends VariantsWrapper<Variant> {
    @Override
    public List<WrappedVariant> wrap(List<Variant> objectsToWrap) {
        List<WrappedVariant> wrappedList = new ArrayList<>();

        for (Variant variant: objectsToWrap) {
            wrappedList.add(new WrappedVariant(variant.getKey(), variant.getName(), variant.getIsSelected()));
        }

        return wrappedList;
    }
}
