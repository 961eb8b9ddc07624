/*
 * Key and name pair with a changeable selected flag. It is Parcelable so that lists of it can
 * travel in a Bundle. Equality and hashing depend only on the key, compared without regard to
 * case.
 */
package com.quabemex.questions.view.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class WrappedVariant implements Parcelable {
    private final String mKey;
    private final String mName;
    /**
     * False unless the three-argument constructor or setSelected sets it.
     */
    private boolean mIsSelected;

    public WrappedVariant(String key, String name) {
        mKey = key;
        mName = name;
    }

    public WrappedVariant(String key, String name, boolean selected) {
        mKey = key;
        mName = name;
        mIsSelected = selected;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so changing the order in one
     * method breaks the other.
     */
    private WrappedVariant(Parcel src) {
        mKey = src.readString();
        mName = src.readString();
        // The flag travels as an int: 1 for true and 0 for false.
        mIsSelected = src.readInt() == 1;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mName);
        dest.writeInt(mIsSelected ? 1 : 0);
    }

    /**
     * The Parcelable mechanism uses this to rebuild items, for example from the list stored under
     * "dialog.args.variants".
     */
    public static final Parcelable.Creator<WrappedVariant> CREATOR =
            new Parcelable.Creator() {
                public WrappedVariant createFromParcel(Parcel in) {
                    return new WrappedVariant(in);
                }

                public WrappedVariant[] newArray(int size) {
                    return new WrappedVariant[size];
                }

            };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WrappedVariant)) return false;

        WrappedVariant wrappedVariant = (WrappedVariant) o;

        // Name and selected flag are ignored. Two null keys are equal, and "KEY" equals "key".
        return getKey() == null ? wrappedVariant.getKey() == null : getKey().equalsIgnoreCase(wrappedVariant.getKey());

    }

    @Override
    public int hashCode() {
        int result = 17;
        // The result is 527 plus the key's case-insensitive hash, so a null key gives 527.
        return 31 * result + (getKey() == null ? 0 : caseInsensitiveHash(getKey()));
    }

    /**
     * Each character is upper-cased and then lower-cased, so keys that are equal ignoring case get
     * the same hash, as equals requires. For "Ab": h = 97, then 31 × 97 + 98 = 3105.
     */
    private static int caseInsensitiveHash(String key) {
        int h = 0;
        for (int i = 0; i < key.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
        }
        return h;
    }
}
