/*
 * Parcelable description of an OAuth provider sent by the server: its name, url and app value. The
 * NAME_ constants hold provider names to compare with getName.
 */
package com.quabemex.android.sdk.dao.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OauthVendor implements Parcelable {

    public final static String NAME_FACEBOOK = "facebook";
    public final static String NAME_VKONTAKTE = "vkontakte";
    public final static String NAME_GOOGLE_PLUS = "google";
    public final static String NAME_ODNOKLASSNIKI = "odnoklassniki";
    public final static String NAME_MAILRU = "mailru";
    public final static String NAME_YANDEX = "yandex";

    @SerializedName("name")
    private String mName;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("app")
    private String mAppValue;

    public OauthVendor() {
    }

    /**
     * Builds a vendor with only a name; url and app value stay null.
     */
    public OauthVendor(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getAppValue() {
        return mAppValue;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return mName + " (" + mAppValue + "): " + mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the strings in the order writeToParcel writes them: name, url, then app value.
     * Changing one side alone would swap fields.
     */
    public OauthVendor(Parcel in) {
        mName = in.readString();
        mUrl = in.readString();
        mAppValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mUrl);
        dest.writeString(mAppValue);
    }

    /**
     * Parcelable requires this static creator; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<OauthVendor> CREATOR = new Parcelable.Creator<OauthVendor>() {
        public OauthVendor createFromParcel(Parcel in) {
            return new OauthVendor(in);
        }

        public OauthVendor[] newArray(int size) {
            return new OauthVendor[size];
        }
    };

}
