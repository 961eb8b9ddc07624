/*
 * Base type for converters from one source type to a list of WrappedVariant. getWrapper picks a
 * converter by exact class, for Variant, GeoListVariant or Location.
 */
package com.quabemex.questions.view.wrapper;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs.GeoListVariant;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Variant;
import com.quabemex.android.sdk.dao.geo.Location;

import java.util.List;

public abstract class VariantsWrapper<T> {
    public abstract List<WrappedVariant> wrap(List<T> objectsToWrap);

    public static VariantsWrapper getWrapper(Class objectClazz) {
        // The test is ==, not isAssignableFrom, so a subclass of these three types, or any other
        // class, gets null.
        return objectClazz == Variant.class ? new FieldVariantWrapper() :
                objectClazz == GeoListVariant.class ? new FieldGeoVariantWrapper() :
                        objectClazz == Location.class ? new LocationWrapper() : null;
    }
}
