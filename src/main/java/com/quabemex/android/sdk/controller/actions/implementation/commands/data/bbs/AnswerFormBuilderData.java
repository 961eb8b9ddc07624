/*
 * Pairs an announce id with the FormBuilder holding an answer to that announce, as a Parcelable
 * payload. The id is written first and the form then writes its own fields after it; the Parcel
 * constructor reads back in that order.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

/**
 * -- parameter announceId  // Announce to send answer to
 * -- parameter Form        // Form to hold the answer
 */
public class AnswerFormBuilderData implements BBSActionData {

    private String mAnnounceId;
    private FormBuilder mAnswerForm;

    // Setup

    public AnswerFormBuilderData(String announceId, FormBuilder answerForm) {
        this.mAnnounceId = announceId;
        this.mAnswerForm = answerForm;
    }

    // GETTERS

    public FormBuilder getAnswerForm() {
        return mAnswerForm;
    }

    public String getAnnounceId() {
        return mAnnounceId;
    }

    // Parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAnnounceId);
        // mAnswerForm must be non-null, because writeToParcel is called on it directly.
        mAnswerForm.writeToParcel(dest, flags);
    }
    public AnswerFormBuilderData(Parcel in) {
        this.mAnnounceId = in.readString();
        // FormBuilder continues reading from where the id string ended, so the id must stay first
        // in both directions.
        this.mAnswerForm = new FormBuilder(in);
    }

    public static final Parcelable.Creator<AnswerFormBuilderData> CREATOR = new Parcelable.Creator<AnswerFormBuilderData>() {
        @Override
        public AnswerFormBuilderData createFromParcel(Parcel in) {
            return new AnswerFormBuilderData(in);
        }

        @Override
        public AnswerFormBuilderData[] newArray(int size) {
            return new AnswerFormBuilderData[size];
        }
    };
}
