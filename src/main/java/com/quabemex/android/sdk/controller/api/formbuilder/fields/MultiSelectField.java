/*
 * Multi-choice selector field that keeps any number of the inherited variants selected at once.
 * Selection lives in each Variant's selected flag inside the inherited variant list, so every
 * method here reads or writes that same list. The value is reported as a JSON array of selected
 * keys, and the label as their names joined by commas. Incoming string values are checked against
 * the known keys before reaching the parent setValue, and mergeValues copies another field's
 * selections onto this field's own variants by key.
 */
package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormNode;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MultiSelectField extends SelectorField {

    public static final Parcelable.Creator<MultiSelectField> CREATOR = new Parcelable.Creator<MultiSelectField>() {
        public MultiSelectField createFromParcel(Parcel source) {
            return new MultiSelectField(source);
        }

        public MultiSelectField[] newArray(int size) {
            return new MultiSelectField[size];
        }
    };

    private static final String TAG = "MultiSelectField";

    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public MultiSelectField() {
        super();
    }

    public MultiSelectField(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void mergeValues(FormNode newNode) {
        if ((newNode instanceof SelectorField)) {
            MultiSelectField fld = (MultiSelectField) newNode;
            // getSelectedVariants returns null exactly when getIsEmpty is true, so the
            // short-circuit keeps size() from running on null.
            if(fld.getIsEmpty() || fld.getSelectedVariants().size() == 0){
                sLogger.log(TAG, "New field is empty");
                return;
            }
            Variant[] variants = fld.getSelectedVariants().toArray(new Variant[fld.getSelectedVariants().size()]);
            if(variants != null && variants.length > 0){
                // The merge is all-or-nothing: incoming keys {a, x} against known keys {a, b}
                // select nothing, not just a.
                if(!isVariantsSupported(variants)){
                    sLogger.log(TAG, "Variants is not supported");
                    return;
                }
                // Selection goes through getVariant so the flag is set on this field's own Variant
                // objects, not the other field's. Existing selections are never cleared here; a
                // merge only adds.
                for(Variant v : variants){
                    select(getVariant(v.getKey()));
                }
            }else{
                // No variants associated -- incorrect input parameters
                sLogger.log(TAG, "No associated variants");
            }
        }
    }

    @Override
    public Object getValueObject() {
        // Keys come out in variant-list order, and no selection gives an empty array "[]".
        List<String> checkedValues = new ArrayList<String>();
        for (Variant variant : mVariants) {
            if (variant.getIsSelected())
                checkedValues.add(variant.getKey());
        }
        return new JSONArray(checkedValues);
    }

    @Override
    public void setValue(String jsonArrayStr){
        // With no variants loaded there is nothing to check against, so the value passes through
        // unchecked.
        if(mVariants == null) {
            super.setValue(jsonArrayStr);
        } else if(isValueSupported(jsonArrayStr)) {
            super.setValue(jsonArrayStr);
        } else {
            // A rejected value leaves the previous value untouched; only a log line records it.
            sLogger.log(TAG, " Value contains unsupported keys ");
        }
    }

    @Override
    public String getValueLabel() {
        List<Variant> selected = getSelectedVariants();
        String label;
        // Example: selected names Red and Blue give "Red, Blue"; a single selection gives its name
        // alone; none gives "".
        if (selected == null || selected.size() == 0) {
            label = "";
        } else if (selected.size() == 1) {
            label = selected.get(0).getName();
        } else {
            StringBuilder str = new StringBuilder();
            for (int pos = 0; pos < selected.size(); pos++) {
                Variant variant = selected.get(pos);
                str.append(variant.getName());
                if (pos < selected.size() - 1) {
                    str.append(", ");
                }
            }
            label = str.toString();
        }
        return label;
    }

    /**
     * A variant that is not in this field's list, such as a null from getVariant for an unknown
     * key, is ignored.
     */
    public void select(Variant variant){
        if(mVariants == null || mVariants.size() == 0){
            return;
        }

        if(mVariants.contains(variant)){
            variant.setSelected(true);
            sLogger.log(TAG, " Variant : " + variant + " selected ");
        }
    }

    /**
     * Unlike the single-variant overload, membership is not checked: every passed object is
     * flagged, whether or not it is in this field's list.
     */
    public void select(Variant[] newVariants){
        if(mVariants == null || mVariants.size() == 0){
            return;
        }

        for(Variant newVariant : newVariants){
            newVariant.setSelected(true);
            sLogger.log(TAG, " Variant : " + newVariant + " selected ");
        }
    }

    public void deselect(Variant variant) {
        if(mVariants == null || mVariants.size() == 0){
            return;
        }
        if(mVariants.contains(variant)){
            variant.setSelected(false);
        }
    }

    /**
     * Returns null rather than an empty list when there are no variants, so callers must check for
     * null; a non-empty list with nothing selected gives an empty list.
     */
    public List<Variant> getSelectedVariants(){
        List<Variant> selectedVariants = null;
        if (mVariants != null && mVariants.size() >= 1) {
            selectedVariants = new ArrayList<>();
            for (Variant variant : mVariants) {
                if (variant.getIsSelected()) {
                    selectedVariants.add(variant);
                }
            }
        }
        return selectedVariants;
    }

    /**
     * Reads the value as a JSON array of keys, or else as comma-separated keys, each trimmed, so
     * "a, b" gives {a, b}. True only if
     * every key is a known variant key, compared case-sensitively.
     */
    private boolean isValueSupported(String value){
        Set<String> variants = new HashSet<>();
        for(Variant variant : mVariants){
            variants.add(variant.getKey());
        }

        Set<String> values = new HashSet<>();
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                values.add(array.optString(i).trim());
            }
        } catch (JSONException e) {
            String[] split = value.split(",");
            for (String s : split) {
                values.add(s.trim());
            }
        }
        return variants.containsAll(values);
    }

    /**
     * Keys are compared case-sensitively here, while getVariant, used by mergeValues afterwards,
     * matches ignoring case.
     */
    private boolean isVariantsSupported(Variant[] value){
        Set<String> variants = new HashSet<>();
        for(Variant variant : mVariants){
            variants.add(variant.getKey());
        }

        Set<String> values = new HashSet<>();
        for (Variant variant : value) {
            values.add(variant.getKey());
        }
        return variants.containsAll(values);
    }

}
