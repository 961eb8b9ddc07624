/*
 * Converts geo list variants into WrappedVariant items by key and name, keeping the input order.
 */
package com.quabemex.questions.view.wrapper;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs.GeoListVariant;

import java.util.ArrayList;
import java.util.List;

public class FieldGeoVariantWrapper extends VariantsWrapper<GeoListVariant> {
    @Override
    public List<WrappedVariant> wrap(List<GeoListVariant> objectsToWrap) {
        List<WrappedVariant> wrappedList = new ArrayList<>();

        for (GeoListVariant variant: objectsToWrap) {
            // The two-argument constructor leaves the variant unselected.
            wrappedList.add(new WrappedVariant(variant.getKey(), variant.getName()));
        }

        return wrappedList;
    }
}
