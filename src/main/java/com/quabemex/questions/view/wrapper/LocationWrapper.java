/*
 * Converts locations into WrappedVariant items keyed by location id. Undefined locations take the
 * app's undefined_location string instead of their label.
 */
package com.quabemex.questions.view.wrapper;

import com.quabemex.android.sdk.dao.geo.Location;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;

import java.util.ArrayList;
import java.util.List;

public class LocationWrapper extends VariantsWrapper<Location> {
    @Override
    public List<WrappedVariant> wrap(List<Location> objectsToWrap) {
        List<WrappedVariant> wrappedList = new ArrayList<>();

        for (Location location: objectsToWrap) {
            // Reads the string through the application singleton, so this needs the application to
            // exist.
            wrappedList.add(new WrappedVariant(location.getLocationId(), location.isUndefined() ?
                    QuestionsApplication.getInstance().getResources().getString(R.string.undefined_location) :
                    location.getLabel()));
        }

        return wrappedList;
    }
}
