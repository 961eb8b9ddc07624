/*
 * Extends the paging parameters with a FormBuilder holding search fields. Parceling writes the
 * parent's limit and offset first, then the form's data. The Parcel constructor reads in the same
 * order, first through super(in) and then through FormBuilder's Parcel constructor.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

/**
 * -- parameter Form to store search parameters
 * ... limit
 * ... offset
 */
public class SearchPropertiesData extends FeedPropertiesData {

    private FormBuilder mSearchForm;

    // Setup

    public SearchPropertiesData(FormBuilder searchForm, int feedLimit, int feedOffset) {
        super(feedLimit, feedOffset);

        this.mSearchForm = searchForm;
    }

    // GETTERS

    public FormBuilder getSearchForm() {
        return mSearchForm;
    }


    // Parcel

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // mSearchForm must be non-null, because its own writeToParcel is called directly.
        mSearchForm.writeToParcel(dest, flags);
    }

    public SearchPropertiesData(Parcel in) {
        super(in);

        this.mSearchForm = new FormBuilder(in);
    }

    /**
     * This class has its own CREATOR, so unparceling produces this subclass rather than a
     * FeedPropertiesData.
     */
    public static final Parcelable.Creator<SearchPropertiesData> CREATOR = new Parcelable.Creator<SearchPropertiesData>() {
        @Override
        public SearchPropertiesData createFromParcel(Parcel in) {
            return new SearchPropertiesData(in);
        }

        @Override
        public SearchPropertiesData[] newArray(int size) {
            return new SearchPropertiesData[size];
        }
    };
}
