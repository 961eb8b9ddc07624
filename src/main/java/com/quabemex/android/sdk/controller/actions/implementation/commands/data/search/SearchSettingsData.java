/*
 * Carries a settings form builder and, optionally, the search filter it belongs to. The filter is
 * exposed only as its tag string, not as the object itself.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.search;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.search.SearchFilter;

public class SearchSettingsData extends FormBuilderData {
    private SearchFilter mFilter;

    public SearchSettingsData(FormBuilder formBuilder, SearchFilter filter) {
        super(formBuilder);
        mFilter = filter;
    }

    public SearchSettingsData(FormBuilder formBuilder) {
        // Chains to the two-argument constructor with a null filter, so getFilter will return
        // null.
        this(formBuilder, null);
    }

    /**
     * Returns the filter's tag, or null when no filter was given; the getter name notwithstanding,
     * it never returns the SearchFilter itself.
     */
    public String getFilter() {
        return mFilter == null ? null : mFilter.getTag();
    }
}
