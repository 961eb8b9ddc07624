/*
 * Carries one token string as a Parcelable action payload. The token is set at construction and is
 * read only for parceling and toString, since the class has no getter.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenData implements BBSActionData {

    private String mToken;

    // Setup

    public TokenData(String token) {
        mToken = token;
    }

    // Parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToken);
    }

    public static final Parcelable.Creator<TokenData> CREATOR = new Parcelable.Creator<TokenData>() {
        public TokenData createFromParcel(Parcel in) {
            return new TokenData(in);
        }
        public TokenData[] newArray(int size) {
            return new TokenData[size];
        }
    };

    public TokenData(Parcel in) {
        this.mToken = in.readString();
    }

    @Override
    public String toString() {
        // Null and empty tokens both print "Empty Token Data"; any other token appears inside
        // quotes.
        return  mToken == null || mToken.isEmpty() ? "Empty Token Data"
                                                    : "Token '" + mToken + "'";
    }
}
