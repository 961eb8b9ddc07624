/*
 * Single-select field for geographic choices that adds an integer level to the JSON and Parcel
 * forms. When the received variant list is empty but a value and a "displayName" are present, it
 * builds a one-item list from them. It also keeps at most one user-supplied variant: merging from
 * another GeoSelectField swaps in that node's user variant, selects it when it is flagged as
 * selected, and moves any variant keyed "other" to the end of the list.
 */
package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormNode;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoSelectField extends SingleSelectField {

    private static final String TAG = "GeoSelectField";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public static class API_KEYS {
        public static final String KEY_USER_VARIANT = "userVariant";
        public static final String KEY_DISPLAY_NAME = "displayName";
        public static final String KEY_LEVEL = "level";
    }

    private int mLevel = 0;

    public GeoSelectField() {}

    @Override
    public void extractFromJSON(JSONObject field) throws JSONException {
        super.extractFromJSON(field);

        // Runs after super has parsed the variants, so it can tell whether the server sent any.
        if (getIsEmpty()) {
            sLogger.log(TAG, "Variants collection is Empty");

            if (mValue != null && !mValue.isEmpty() && field.has(API_KEYS.KEY_DISPLAY_NAME)) {
                String key = getValue();
                String name = field.optString(API_KEYS.KEY_DISPLAY_NAME);

                if (key != null && name != null) {
                    // The current value becomes the variant key and displayName its label, so a
                    // value that has no listed variant can still be shown.
                    Variant customVariant = new Variant(key, name, true, true);
                    mVariants = new ArrayList<Variant>();
                    mVariants.add(customVariant);
                    sLogger.log(TAG, "Add custom variant: " + customVariant);
                }
            }
        }

        // Level is optional and stays 0 when absent.
        if (field.has(API_KEYS.KEY_LEVEL))
            mLevel = field.getInt(API_KEYS.KEY_LEVEL);

    }

    @Override
    public JSONObject packToJSON() {
        JSONObject superJSON = super.packToJSON();
        try {
            superJSON.put(API_KEYS.KEY_LEVEL, mLevel);
        } catch (JSONException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Packing to json...");
            sLogger.log(TAG, e);
        }
        return superJSON;
    }

    @Override
    public String getValueLabel() {
        Variant current = getSelectedVariant();
        // An empty label is returned when nothing is selected.
        return (current == null) ? "" : getSelectedVariant().getName();
    }

    @Override
    public void mergeProperties(FormNode newNode) {
        // Nodes of any other type are ignored completely, including the base properties that super
        // would otherwise copy.
        if (newNode instanceof GeoSelectField) {
            super.mergeProperties(newNode);
            GeoSelectField newField = (GeoSelectField) newNode;
            Variant userVariant = newField.getUserVariant();
            if (userVariant != null) addUserVariant(userVariant);
        }
    }

    public GeoSelectField(Parcel parcel) {
        super(parcel);
        // Level is read last because writeToParcel writes it after all inherited fields.
        mLevel = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mLevel);
    }

    public static final Parcelable.Creator<GeoSelectField> CREATOR = new Parcelable.Creator<GeoSelectField>() {
        @Override
        public GeoSelectField createFromParcel(Parcel source) {
            return new GeoSelectField(source);
        }

        @Override
        public GeoSelectField[] newArray(int size) {
            return new GeoSelectField[size];
        }
    };

    @Override
    public String toString() {
        if (mVariants == null || mVariants.size() == 0) {
            return ("## GeoSelectField '" + mName + "' without variants");
        } else {
            String print = "## GeoSelectField '" + mName + "'; Variants:";
            for (Variant v : mVariants) {
                print = print.concat("\n");
                print = print.concat(v.toString());
            }
            return print;
        }
    }

    public int getLevel() { return mLevel; }

    public Variant getUserVariant() {
        // Returns the first variant flagged as coming from the user, or null when there is none.
        for (Variant v : mVariants) {
            if (v.getIsFromUser()) return v;
        }
        return null;
    }

    public void removeUserVariant() {
        Variant currUserVariant = getUserVariant();
        if (currUserVariant != null) {
            sLogger.log(TAG, "Remove previous user select");
            mVariants.remove(currUserVariant);
        }
    }

    public void addUserVariant(Variant userVariant) {
        sLogger.log(TAG, "Add user variant: " + userVariant);
        // Dropping the old user variant first keeps the list to at most one user variant added
        // this way.
        removeUserVariant();
        mVariants.add(userVariant);

        if (userVariant.getIsSelected()) {
            sLogger.log(TAG, "Select this user variant");
            select(userVariant);
        }

        // keep the "other" variant last
        for (Variant v : mVariants) {
            if (v.getKey().equalsIgnoreCase("other")) {
                moveVariantToTheEnd(v);
                break;
            }
        }
    }

    public void moveVariantToTheEnd(Variant variant) {
        // A swap, not a shift: the former last item takes the moved variant's old place. The
        // variant must be in the list, since an index of -1 makes Collections.swap throw.
        int currIndex = mVariants.indexOf(variant);
        Collections.swap(mVariants, currIndex, mVariants.size() - 1);
    }

}
