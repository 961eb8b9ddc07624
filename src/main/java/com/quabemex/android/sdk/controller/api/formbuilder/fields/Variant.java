/*
 * Holds one selectable option: a key, an optional parent key, a name and an optional short name,
 * and selected and from-user flags. Its values come from JSON, from a Parcel or from the
 * four-argument constructor. packToJSON and writeToParcel write them back out. SingleSelectField
 * finds variants by key and flips their selected flags to keep one choice. isChildOf links options
 * into a hierarchy by comparing a parent key with another variant's key.
 */
package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents key-value pair inside of collection of key-value pairs. So, consider this variant
 * as one of variant you may choose while answering multiple choice questions.
 */
public class Variant implements Parcelable {

    private final static String TAG = "Variant";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * A null mParentKey means the variant has no parent. A null mShortName makes getShortestName
     * fall back to mName.
     */
    private String mKey, mParentKey, mName, mShortName;
    private boolean mSelected = false;
    private boolean mIsFromUser = false;

    // Some API constants _______________________________________________________________________
    public static class API_KEYS {
        public static final String KEY_KEY_VALUE = "key";
        public static final String KEY_PARENT_KEY_VALUE = "parentKey";
        public static final String KEY_NAME = "name";
        public static final String KEY_SELECTED = "selected";
        public static final String KEY_SHORT_NAME = "shortName";
        public static final String KEY_FROM_USER = "isFromUser";
    }

    // Parcelable object support ________________________________________________________________
    public static final Parcelable.Creator<Variant> CREATOR = new Parcelable.Creator<Variant>() {

        @Override
        public Variant createFromParcel(Parcel parcel) {
            return new Variant(parcel);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };

    // Object creation __________________________________________________________________________
    public Variant() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then two ints. An int of 1
     * becomes true and any other value false.
     */
    public Variant(Parcel source) {
        mKey = source.readString();
        mParentKey = source.readString();
        mName = source.readString();
        mShortName = source.readString();
        mSelected = source.readInt() == 1;
        mIsFromUser = source.readInt() == 1;
    }

    /**
     * Parent key and short name stay null here, so the variant counts as parentless and shows its
     * full name.
     */
    public Variant(String key, String name, boolean selected, boolean isFromUser) {
        this.mKey = key;
        this.mName = name;
        this.mSelected = selected;
        this.mIsFromUser = isFromUser;
    }

    // De/serialization _________________________________________________________________________
    public void extractFromJSON(JSONObject variant) throws JSONException {

        // Key, name and selected are required, and a missing one throws inside this block. The
        // exception is logged and not passed on. Fields read before the failure keep their new
        // values and the rest keep their old ones. For example, if "key" is present but "name" is
        // absent, mKey changes, while mName, mSelected and the optional fields stay as they were.
        try {
            mKey = variant.getString(API_KEYS.KEY_KEY_VALUE);
            mName = variant.getString(API_KEYS.KEY_NAME);
            mSelected = variant.getBoolean(API_KEYS.KEY_SELECTED);

            // The optional keys are read only when present, so an absent key leaves the current
            // value untouched rather than clearing it.
            if (variant.has(API_KEYS.KEY_PARENT_KEY_VALUE)) {
                mParentKey = variant.getString(API_KEYS.KEY_PARENT_KEY_VALUE);
            }

            if (variant.has(API_KEYS.KEY_SHORT_NAME)) {
                mShortName = variant.getString(API_KEYS.KEY_SHORT_NAME);
            }

            if (variant.has(API_KEYS.KEY_FROM_USER)) {
                mIsFromUser = variant.getBoolean(API_KEYS.KEY_FROM_USER);
            }

        } catch (JSONException e) {
            sLogger.log(TAG, e);
        }
    }

    public JSONObject packToJSON() {
        JSONObject output = new JSONObject();
        try {
            output.put(API_KEYS.KEY_KEY_VALUE, mKey);
            output.put(API_KEYS.KEY_NAME, mName);
            output.put(API_KEYS.KEY_SELECTED, mSelected);
            // The two flags are always written, but null parent and short names are left out.
            // extractFromJSON then skips them and keeps its defaults.
            output.put(API_KEYS.KEY_FROM_USER, mIsFromUser);

            if (mParentKey != null) {
                output.put(API_KEYS.KEY_PARENT_KEY_VALUE, mParentKey);
            }

            if (mShortName != null) {
                output.put(API_KEYS.KEY_SHORT_NAME, mShortName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Packing to json...");
            sLogger.log(TAG, e);
        }
        // On a JSONException the partly filled object is still returned after logging.
        return  output;
    }

    // Common getter/setter functions ___________________________________________________________
    public String getParentKey() {
        return mParentKey;
    }

    public String getKey() {
        return mKey;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setShortName(String shortName) {
        this.mShortName = shortName;
    }

    public String getShortName() {
        return mShortName;
    }

    /**
     * With short name "NY" and name "New York" this returns "NY". With a null short name it
     * returns "New York".
     */
    public String getShortestName() {
        return (mShortName == null ? mName : mShortName);
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public boolean getIsSelected() {
        return mSelected;
    }

    public boolean getIsFromUser() {
        return mIsFromUser;
    }

    // OTHER VARIANT RELATED METHODS ____________________________________________________________
    /**
     * Returns <code>true</code> if this variant has given variant as parent.
     * @param currentVariant given variant ot check with
     * @return <code>true</code> if current variant is registered as child
     * for given variant, <code>false</code> in other case
     */
    public boolean isChildOf(Variant currentVariant) {
        // The null check on mParentKey lets equals run without a null receiver, so a parentless
        // variant is never a child of anything. For example, a variant with parent key "US" is a
        // child of the variant whose key is "US".
        if (currentVariant != null && mParentKey != null) {
            return getParentKey().equals(currentVariant.getKey());
        } else {
            return false;
        }
    }

    // Parcelable realization ____________________________________________________________________
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mKey);
        parcel.writeString(mParentKey);
        parcel.writeString(this.mName);
        parcel.writeString(this.mShortName);
        // The booleans are stored as 1 or 0 because the Parcel constructor turns them back with ==
        // 1.
        parcel.writeInt(mSelected ? 1 : 0);
        parcel.writeInt(mIsFromUser ? 1 : 0);
    }

    // Other methods ____________________________________________________________________________
    @Override
    public String toString() {
        // Produces, for example, "### Variant 'Red', key: r, not selected". With parent key "c"
        // and selected it gives "### Variant 'Red', key: r (c), selected".
        return "### Variant '" + mName
                + "', key: " + this.mKey
                + (mParentKey != null ? " (" + mParentKey + "), " : ", ")
                + (mSelected ? "selected" : "not selected");
    }
}
