/*
 * Base selector field holding a list of Variant options. The list is read from the "variants" JSON
 * array, written back by packToJSON, and carried through a Parcel after the parent's data.
 * Variants can be looked up by key ignoring case, by position, or as the children of a parent
 * variant. getIsItCompatibleNode accepts another field only when both hold the same keys among
 * variants not added by the user. mergeProperties then copies names and short names onto the
 * matching non-user variants. The list is protected, so subclasses store selection state in it.
 */
package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormNode;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorField extends Field {

    public static final Parcelable.Creator<SelectorField> CREATOR = new Parcelable.Creator<SelectorField>() {
        public SelectorField createFromParcel(Parcel source) {
            return new SelectorField(source);
        }

        public SelectorField[] newArray(int size) {
            return new SelectorField[size];
        }
    };

    private static final String TAG = "SelectorField";

    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Null until extractFromJSON or the Parcel constructor fills it; extractFromJSON always leaves
     * a list, possibly empty.
     */
    protected List<Variant> mVariants;

    /**
     * Keys of API
     */
    public static class API_KEYS {

        public static final String KEY_VARIANTS = "variants";
    }

    public SelectorField() {
    }

    public SelectorField(Parcel parcel) {
        super(parcel);
        // The read order must match writeToParcel: the parent's data first, then this list.
        mVariants = parcel.readArrayList(Variant.class.getClassLoader());
    }

    @Override
    public void extractFromJSON(JSONObject jsonObject) throws JSONException {
        super.extractFromJSON(jsonObject);

        // Each extraction replaces the whole list, so reading twice does not duplicate variants. A
        // missing "variants" key leaves an empty list, not null.
        mVariants = new ArrayList<>();
        if (jsonObject.has(API_KEYS.KEY_VARIANTS)) {
            JSONArray jArray = jsonObject.getJSONArray(API_KEYS.KEY_VARIANTS);
            for (int i = 0; i < jArray.length(); i++) {
                Variant newVariant = new Variant();
                newVariant.extractFromJSON(jArray.getJSONObject(i));
                mVariants.add(newVariant);
            }
        }
    }

    @Override
    public JSONObject packToJSON() {
        JSONObject json = super.packToJSON();

        // With a null list the "variants" key is left out entirely.
        if (mVariants != null) {
            JSONArray jVariants = new JSONArray();
            for (Variant variant : mVariants) {
                JSONObject jVariant = variant.packToJSON();
                jVariants.put(jVariant);
            }

            try {
                json.put(API_KEYS.KEY_VARIANTS, jVariants);
            } catch (JSONException e) {
                e.printStackTrace();
                sLogger.log(TAG, "Packing to json...");
                sLogger.log(TAG, e);
            }
        }
        return json;
    }

    @Override
    public String getValue() {
        return getValueObject().toString();
    }

    public List<Variant> getVariants() {
        return mVariants;
    }

    public Variant getVariant(String variantKey) {
        if (mVariants == null || mVariants.size() == 0) {
            return null;
        }
        for (Variant val : mVariants) {
            // Keys match ignoring case, and the first match wins.
            if (val.getKey().equalsIgnoreCase(variantKey)) {
                return val;
            }
        }
        return null;
    }

    public List<Variant> getVariants(Variant parentVariant) {
        // Returns null, not an empty list, both when the parent is not in this list and when it
        // has no children.
        if (mVariants == null || mVariants.size() == 0 || !mVariants.contains(parentVariant)) {
            return null;
        }
        List<Variant> variants = new ArrayList<>();
        for (Variant variant : mVariants) {
            if (variant.isChildOf(parentVariant)) {
                variants.add(variant);
            }
        }
        if (variants.size() == 0) {
            variants = null;
        }
        return variants;
    }

    public Variant getVariant(int position) {
        Variant variant = null;
        // Only a null or empty list gives null; an out-of-range position still throws from
        // List.get.
        if (mVariants != null && mVariants.size() != 0) {
            variant = mVariants.get(position);
        }
        return variant;
    }

    /**
     * Pairs the non-user variants of both fields by key and returns a map from key to the new
     * field's variant, or null when the key sets differ. Example: old keys [b, a] and new keys [a,
     * b] both sort to [a, b], so the map holds a and b. Both lists are iterated directly, so both
     * fields must be non-empty; the shown callers check getIsEmpty first.
     */
    private HashMap<String, Variant> getAssociatedMap(SelectorField newField) {
        List<Variant> oldCurrentVariants = new ArrayList<Variant>();
        for (Variant variant : mVariants) {
            if (!variant.getIsFromUser()) {
                oldCurrentVariants.add(variant);
            }
        }

        List<Variant> newVariants = new ArrayList<Variant>();
        for (Variant variant : newField.getVariants()) {
            if (!variant.getIsFromUser()) {
                newVariants.add(variant);
            }
        }

        // A different count rejects the pair before any sorting or comparing.
        if (oldCurrentVariants.size() != newVariants.size()) {
            sLogger.log(TAG, "Fields have different sizes of variants collection");
            return null;
        }

        final int variantsCount = oldCurrentVariants.size();
        String[] oldKeys = new String[variantsCount];
        String[] newKeys = new String[variantsCount];
        HashMap<String, Variant> associatedMap = new HashMap<>();
        for (int i = 0; i < variantsCount; i++) {
            oldKeys[i] = oldCurrentVariants.get(i).getKey();
            newKeys[i] = newVariants.get(i).getKey();
            associatedMap.put(newKeys[i], newVariants.get(i));
        }
        // Sorting makes the comparison independent of the order variants arrive in.
        Arrays.sort(oldKeys);
        Arrays.sort(newKeys);
        boolean equals = Arrays.equals(oldKeys, newKeys);

        sLogger.log(TAG, "Variants collections are equal: " + equals);
        sLogger.log(TAG, "Old one: " + Arrays.toString(oldKeys));
        sLogger.log(TAG, "New one: " + Arrays.toString(newKeys));
        return equals ? associatedMap : null;
    }

    @Override
    public boolean getIsItCompatibleNode(FormNode newNode) {
        boolean isCompatibleNode = false;
        boolean isCompatibleSuper = super.getIsItCompatibleNode(newNode);

        // A node that is not a SelectorField is never compatible. Two empty fields are compatible;
        // an empty and a non-empty field never are.
        if (isCompatibleSuper && (newNode instanceof SelectorField)) {
            SelectorField newField = (SelectorField) newNode;
            if (newField.getIsEmpty() == getIsEmpty()) {
                if (getIsEmpty()) {
                    isCompatibleNode = true;
                } else {
                    HashMap<String, Variant> associatedMap = getAssociatedMap(newField);
                    if (associatedMap != null) {
                        isCompatibleNode = true;
                        sLogger.log(TAG, "All variants are compatible");
                    }
                }
            }
        }
        return isCompatibleNode;
    }

    @Override
    public void mergeProperties(FormNode newNode) {
        if ((newNode instanceof SelectorField)) {
            super.mergeProperties(newNode);
            // For an empty field, nothing beyond the parent's properties is merged.
            if (getIsEmpty()) {
                return;
            }

            SelectorField newField = (SelectorField) newNode;
            if (newField.getIsEmpty() == getIsEmpty()) {
                // The map is null when the non-user key sets differ, so this loop needs a pair
                // that getIsItCompatibleNode accepts. The HashMap lookup is case-sensitive, unlike
                // getVariant.
                HashMap<String, Variant> associatedMap = getAssociatedMap(newField);
                sLogger.log(TAG, "Merge properties...");
                for (Variant oldVariant : mVariants) {
                    Variant newVariant = associatedMap.get(oldVariant.getKey());
                    if (newVariant != null) {
                        // User-added variants keep their own names; only the name and short name
                        // change here, and selection state is left as it was.
                        if (!oldVariant.getIsFromUser()) {
                            oldVariant.setName(newVariant.getName());
                            oldVariant.setShortName(newVariant.getShortName());
                        }
                    }
                }
                sLogger.log(TAG, "Field after: " + toString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's data, matching the read order in the Parcel constructor.
        dest.writeList(mVariants);
    }

    public boolean getIsEmpty() {
        return mVariants == null || mVariants.size() < 1;
    }

    @Override
    public String toString() {
        String print;

        if (mVariants == null || mVariants.size() == 0) {
            print = "## SelectorField '" + mFieldValue + "' without variants";
        } else {
            print = "## SelectorField '" + mFieldValue + "'; Variants:";
            for (Variant variant : mVariants) {
                print = print.concat("\n");
                print = print.concat(variant.toString());
            }
        }

        return print;
    }
}
