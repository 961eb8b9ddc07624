/*
 * Bundles what an announce edit needs into one Parcelable action payload: the announce id, a
 * status, a password and a FormBuilder with the edited fields. writeToParcel writes id, status and
 * password, then hands the parcel to the FormBuilder. The Parcel constructor reads back in that
 * order and lets FormBuilder's own Parcel constructor consume the rest.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

public class AnnounceEditFormData implements BBSActionData {

    private String mId;
    /**
     * Both constructors overwrite this -1 default, so it does not survive construction.
     */
    private int mStatus = -1;
    private String mPassword;
    private FormBuilder mFormBuilder;

    // Parcel

    public static final Parcelable.Creator<AnnounceEditFormData> CREATOR = new Parcelable.Creator<AnnounceEditFormData>() {
        @Override
        public AnnounceEditFormData createFromParcel(Parcel in) {
            return new AnnounceEditFormData(in);
        }

        @Override
        public AnnounceEditFormData[] newArray(int size) {
            return new AnnounceEditFormData[size];
        }
    };

    public AnnounceEditFormData(Parcel parcel) {
        this.mId =          parcel.readString();
        this.mStatus =      parcel.readInt();
        this.mPassword =    parcel.readString();
        // The FormBuilder reads its own fields from the current parcel position, so it must come
        // after the three fields above.
        this.mFormBuilder = new FormBuilder(parcel);
    }

    public AnnounceEditFormData(String id, int status, String password, FormBuilder formBuilder) {
        this.mId = id;
        this.mStatus = status;
        this.mPassword = password;
        this.mFormBuilder = formBuilder;
    }
    // GETTERS

    public String getId() {
        return mId;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getStatus() {
        return mStatus;
    }

    public FormBuilder getForm() {
        return mFormBuilder;
    }

    // Parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mStatus);
        dest.writeString(mPassword);
        // mFormBuilder must be non-null at this point, because the call is made on it directly.
        mFormBuilder.writeToParcel(dest, flags);
    }
}
