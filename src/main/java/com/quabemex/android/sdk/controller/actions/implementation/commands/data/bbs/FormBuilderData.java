/*
 * Wraps a single FormBuilder as a Parcelable action payload. Parceling is handed entirely to the
 * FormBuilder, which both writes and reads its own state.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

public class FormBuilderData implements BBSActionData {

    private FormBuilder mFormBuilder;

    // Setup

    public FormBuilderData(FormBuilder formBuilder) {
        this.mFormBuilder = formBuilder;
    }

    public FormBuilder getFormBuilder() {
        return mFormBuilder;
    }



    // Parcel and parceable
    @Override
    public int describeContents() {
        return 0;
    }

    public FormBuilderData(Parcel in) {
        // The whole parcel content belongs to the FormBuilder, because this wrapper writes nothing
        // of its own.
        this.mFormBuilder = new FormBuilder(in);
    }

    public static final Parcelable.Creator<FormBuilderData> CREATOR = new Parcelable.Creator<FormBuilderData>() {
        @Override
        public FormBuilderData createFromParcel(Parcel in) {
            return new FormBuilderData(in);
        }

        @Override
        public FormBuilderData[] newArray(int size) {
            return new FormBuilderData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mFormBuilder must be non-null here, even though toString accepts a null form.
        mFormBuilder.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        if (mFormBuilder == null) {
            return "Empty FormBuilderData";
        }

        // The output is this header, a newline, then FormBuilder's own toString.
        String printData = "FormBuilderData wrapped: ";

        printData += "\n";

        printData += mFormBuilder.toString();

        return printData;
    }
}
