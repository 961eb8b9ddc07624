/*
 * Adds a maximum text length to the base field data and carries it through JSON and Parcel in step
 * with the base class. The length starts at -1 for a field built with the no-argument constructor.
 * Each format writes the base data first and this value after it.
 */
package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Field containing text data.
 *
 */
public class TextField extends Field {

    // Debug ___________________________________________________________________________________
    private final static String TAG = "TextField";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    // Other stuff _____________________________________________________________________________
    private int mMaxLength = -1;

    // Some API constants ______________________________________________________________________
    public static class API_KEYS {
        public final static String KEY_MAX_LENGTH = "maxLength";
    }

    // Parcelable ______________________________________________________________________________
    public static final Parcelable.Creator<TextField> CREATOR = new Parcelable.Creator<TextField>() {
        @Override
        public TextField createFromParcel(Parcel parcel) {
            return new TextField(parcel);
        }

        @Override
        public TextField[] newArray(int size) {
            return new TextField[size];
        }
    };

    public TextField() {
        super();
    }

    public TextField(Parcel source) {
        super(source);
        // Read after the base fields because writeToParcel writes the base data first and this int
        // last. Changing the order on either side shifts every value that is read back.
        mMaxLength = source.readInt();
    }

    // SOME METHODS TO WORK WITH DATA __________________________________________________________
    public int getMaxLength() {
        return mMaxLength;
    }

    // ABSTRACT METHOD IMPLEMENTATIONS _________________________________________________________
    @Override
    public void extractFromJSON(JSONObject fieldData) throws JSONException {
        super.extractFromJSON(fieldData);
        // optInt gives 0 when "maxLength" is missing or not a number. So a field filled from JSON
        // without the key ends up with 0, not the starting -1.
        mMaxLength = fieldData.optInt(API_KEYS.KEY_MAX_LENGTH);
    }

    @Override
    public JSONObject packToJSON(){
        JSONObject output = super.packToJSON();
        try {
            // Added on top of the base object's keys. If put throws, the stack trace is printed
            // and the base object is returned without the length.
            output.put(API_KEYS.KEY_MAX_LENGTH, mMaxLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

    // MISC STUFF _______________________________________________________________________________
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Must stay the last write so it lines up with the last readInt in the Parcel constructor.
        parcel.writeInt(mMaxLength);
    }
}
