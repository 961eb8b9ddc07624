package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormNode;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.Iterator;

/**
 * Holds data for a profile fields which contains collection of variants to select and only one
 * variant could be selected.
 */
public class SingleSelectField extends SelectorField {

    // Debug ___________________________________________________________________________________
    private final static String TAG = "SelectorhoneField";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    // Parcelable ______________________________________________________________________________
    public static final Parcelable.Creator<SingleSelectField> CREATOR = new Parcelable.Creator<SingleSelectField>() {
        @Override
        public SingleSelectField createFromParcel(Parcel parcel) {
            return new SingleSelectField(parcel);
        }

        @Override
        public SingleSelectField[] newArray(int size) {
            return new SingleSelectField[size];
        }
    };

    public SingleSelectField() {
        super();
    }

    public SingleSelectField(Parcel source) {
        super(source);
    }

    @Override
    public void mergeValues(FormNode fieldToMerge) {
        if (fieldToMerge instanceof SingleSelectField) {
            // The merge copies only the selection; it never copies the variants themselves.
            SingleSelectField anotherSelectorField = ((SingleSelectField)fieldToMerge);
            if (! anotherSelectorField.getIsEmpty() && anotherSelectorField.getSelectedVariant() != null) {

                Variant variantToMerge = anotherSelectorField.getSelectedVariant();
                // The match is by key, so the selection made is always one of this field's own
                // variants and not the instance from the other field.
                if (getVariant(variantToMerge.getKey()) != null) {
                    sLogger.log(TAG, "Merge variant: " + variantToMerge);
                    // The lookup result is passed in rather than variantToMerge, because select()
                    // ignores any variant that is not contained in mVariants.
                    select(getVariant(variantToMerge.getKey()));
                } else {
                    sLogger.log(TAG, "No associated variant for '"
                            + variantToMerge + "' inside current collection");
                }
            } else {
                sLogger.log(TAG, "New field is empty");
            }
        }
    }

    @Override
    public Object getValueObject() {
        Variant selectedVariant = getSelectedVariant();
        // An empty string, not null, is returned when nothing is selected.
        return selectedVariant != null ? selectedVariant.getKey() : "";
    }

    /**
     * Sets field's value. If field contain collection of key-value pairs it tries to
     * match given value with one of the key.
     * @param value value of current value or - any value if variants collection is empty.
     */
    @Override
    public void setValue(String value) {

        // With no collection, any value is stored as given. Otherwise only a key found in the
        // collection is stored, and an unknown value is logged and leaves the current value
        // unchanged.
        if(mVariants == null) {
            super.setValue(value);
        } else {
            // We have collection - we need to find desired value inside this collection
            Variant variantToFind = getVariant(value);
            if(variantToFind == null) {
                // This value is not supported
                sLogger.log(TAG, "Unsupported value '" + value + "' in field '"
                        + mFieldValue + "'");
            } else {
                super.setValue(variantToFind.getKey());
            }
        }
    }

    @Override
    public String getValueLabel() {
        Variant selectedVariant = getSelectedVariant();
        return selectedVariant == null ? "" : selectedVariant.getName();
    }

    /**
     * Marks all variants as "not selected" except given variant which turns into
     * "selected" state.
     * @param selectedVariant variant to be marked selected.
     */
    public void select(Variant selectedVariant){
        // This does nothing for a variant outside the collection. Every variant is cleared before
        // one is set, so at most one stays selected.
        if (mVariants != null && mVariants.size()!=0 && mVariants.contains(selectedVariant)) {
            for (Variant variant : mVariants) {
                variant.setSelected(false);
            }
            selectedVariant.setSelected(true);
        }
    }

    /**
     * Returns reference to the current selected variant or <code>null</code> if current selected
     * variant is not defined.
     * @return selected variant or <code>null</code>.
     */
    public Variant getSelectedVariant() {

        // If several variants are marked selected, the first one in iteration order is returned.
        if (mVariants != null && mVariants.size() >= 1) {
            Iterator<Variant> iterator = mVariants.iterator();
            while (iterator.hasNext()) {
                Variant variant = iterator.next();
                if (variant.getIsSelected()) {
                    return variant;
                }
            }

        }
        return null;
    }

}
