/*
 * Base form field holding the properties every field shares (key, name, input type, enabled flag,
 * description, value and error text). It reads them from a JSON object, writes them back, and
 * flattens them into a Parcel in a fixed order. Merging a newer node copies either its value,
 * through setValue so subclass checks run, or its display properties; getIsItCompatibleNode tells
 * whether two nodes share an input type. The wire input-type string is matched case-insensitively
 * to an InputType, and FieldsFactory maps that type to the Field subclass that should represent
 * it. Subclasses extend each JSON and Parcel step by calling super first and then handling their
 * own keys.
 */
package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormNode;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Field implements FormNode {

    protected static final String TAG = "Field";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * JSON keys of a field object; the KEY_INPUT_TYPE_* constants are not keys but the values
     * expected under "inputType", each registered in sTypesMap.
     */
    public static class API_KEYS {
        public static final String KEY_FIELD = "field";
        public static final String KEY_NAME = "name";
        public static final String KEY_INPUT_TYPE = "inputType";
        public static final String KEY_INPUT_TYPE_SWITCHER = "switcher";
        public static final String KEY_INPUT_TYPE_TEXT = "text";
        public static final String KEY_INPUT_TYPE_HIDDEN = "hidden";
        public static final String KEY_INPUT_TYPE_SINGLESELECT = "singleselect";
        public static final String KEY_INPUT_TYPE_SINGLESELECTWITHPARENT = "singleselectwithparent";
        public static final String KEY_INPUT_TYPE_OBJECTSELECT = "objectselect";
        public static final String KEY_INPUT_TYPE_CALENDAR = "calendar";
        public static final String KEY_INPUT_TYPE_GEOSELECT = "geoselect";
        public static final String KEY_INPUT_TYPE_MULTISELECT = "multiselect";
        public static final String KEY_INPUT_TYPE_PASSWORD = "password";
        public static final String KEY_INPUT_TYPE_SINGLEPHOTOSELECT = "singlephotoselect";
        public static final String KEY_INPUT_TYPE_HEIGHTINPUT = "heightinput";
        public static final String KEY_INPUT_TYPE_PAYMENTMETHODSELECT = "paymentmethodselect";
        public static final String KEY_INPUT_TYPE_WEIGHTINPUT = "weightinput";
        public static final String KEY_INPUT_TYPE_RANGESELECT = "rangeselect";
        public static final String KEY_INPUT_TYPE_TEXTAREA = "textarea";
        public static final String KEY_INPUT_TYPE_PHONE = "phone";
        public static final String KEY_INPUT_TYPE_PHONE_WITH_PREFIX = "phonewithprefix";
        public static final String KEY_ENABLED = "enable";
        public static final String KEY_DESCRIPTION = "desc";
        public static final String KEY_VALUE = "value";
        public static final String KEY_ERROR_TEXT = "error";
    }

    public static enum InputType {
        Calendar,
        GeoSelect,
        HeightInput,
        Hidden,
        MultiSelect,
        ObjectSelect,
        Password,
        PaymentMethodSelect,
        Phone,
        RangeSelect,
        SinglePhotoSelect,
        SingleSelect,
        SingleSelectWithParent,
        Switcher,
        Text,
        TextArea,
        WeightInput,
        PhoneWithPrefix
    }

    /**
     * Lookup from lowercase wire string to enum, filled once in the static block below with one
     * entry for each of the 18 InputType constants.
     */
    private static HashMap<String, InputType> sTypesMap = new HashMap<String, InputType>();

    static {
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_CALENDAR, InputType.Calendar);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_GEOSELECT, InputType.GeoSelect);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_HEIGHTINPUT, InputType.HeightInput);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_HIDDEN, InputType.Hidden);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_MULTISELECT, InputType.MultiSelect);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_OBJECTSELECT, InputType.ObjectSelect);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_PASSWORD, InputType.Password);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_PAYMENTMETHODSELECT, InputType.PaymentMethodSelect);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_PHONE, InputType.Phone);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_RANGESELECT, InputType.RangeSelect);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_SINGLEPHOTOSELECT, InputType.SinglePhotoSelect);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_SINGLESELECT, InputType.SingleSelect);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_SINGLESELECTWITHPARENT, InputType.SingleSelectWithParent);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_SWITCHER, InputType.Switcher);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_TEXT, InputType.Text);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_TEXTAREA, InputType.TextArea);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_WEIGHTINPUT, InputType.WeightInput);
        sTypesMap.put(API_KEYS.KEY_INPUT_TYPE_PHONE_WITH_PREFIX, InputType.PhoneWithPrefix);
    }

    protected String mFieldValue;
    protected String mName;
    /**
     * The raw string is kept beside mInputType so packToJSON and the Parcel write back exactly
     * what was received, even when it maps to no known type.
     */
    protected String mInputTypeString;
    protected boolean mEnabled;
    protected String mDescription;
    protected InputType mInputType;
    protected String mErrorText;

    /**
     * Held here but read and written directly by subclasses; getValue and setValue are the
     * overridable access points.
     */
    protected String mValue;

    public Field() {}

    @Override
    public void extractFromJSON(JSONObject field) throws JSONException {
        // Every key except "error" is required: getString and getBoolean throw JSONException when
        // one is missing, leaving the fields read so far assigned.
        mFieldValue = field.getString(API_KEYS.KEY_FIELD);
        mName = field.getString(API_KEYS.KEY_NAME);
        mInputTypeString = field.getString(API_KEYS.KEY_INPUT_TYPE);
        mEnabled = field.getBoolean(API_KEYS.KEY_ENABLED);
        mDescription = field.getString(API_KEYS.KEY_DESCRIPTION);
        // setValue is virtual, so a subclass override runs here before mInputType and any
        // subclass-specific fields are set.
        setValue(field.getString(API_KEYS.KEY_VALUE));
        mInputType = getInputType(mInputTypeString);

        if(field.has(API_KEYS.KEY_ERROR_TEXT))
            mErrorText = field.getString(API_KEYS.KEY_ERROR_TEXT);
    }

    @Override
    public void resetErrorState() {
        // Clears only the local message; no other node is touched.
        if (getIsInErrorState()) mErrorText = null;
    }

    @Override
    public boolean getIsItCompatibleNode(FormNode newNode) {
        boolean isCompatible = false;

        if (newNode instanceof Field) {
            Field newField = (Field) newNode;

            // A field whose own input type is unknown (null) is never compatible, not even with
            // another field of unknown type.
            if (getInputType() == null || !getInputType().equals(newField.getInputType())) {
                sLogger.log(TAG, "New field have another input type");
            } else {
                isCompatible = true;
            }
        }

        return isCompatible;
    }

    @Override
    public void mergeValues(FormNode newNode) {
        if (newNode instanceof Field) {
            Field newField = (Field) newNode;
            // Goes through setValue so subclass validation applies; a null incoming value is
            // copied as-is.
            setValue(newField.getValue());
        }
    }

    @Override
    public void mergeProperties(FormNode newNode) {
        if (newNode instanceof Field) {
            Field newField = (Field) newNode;
            mDescription = newField.getDescription();
            mName = newField.getName();
            mEnabled = newField.getEnabled();
            // The error text is copied even when null, which clears an earlier error. Key, input
            // type and value are not merged here.
            mErrorText = ((Field) newNode).getErrorText();
        }
    }

    @Override
    public JSONObject packToJSON() {
        JSONObject field = new JSONObject();
        try {
            field.put(API_KEYS.KEY_FIELD, mFieldValue);
            field.put(API_KEYS.KEY_NAME, mName);
            field.put(API_KEYS.KEY_INPUT_TYPE, mInputTypeString);
            field.put(API_KEYS.KEY_ENABLED, mEnabled);
            field.put(API_KEYS.KEY_DESCRIPTION, mDescription);
            // getValue() is used rather than mValue so a subclass that overrides it controls what
            // is written.
            field.put(API_KEYS.KEY_VALUE, getValue());

            // The "error" key is written only for a non-empty message, matching how
            // extractFromJSON treats it as optional.
            if (getIsInErrorState()) {
                field.put(API_KEYS.KEY_ERROR_TEXT, mErrorText);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Packing field to the JSON...");
            sLogger.log(TAG, e);
        }

        return field;
    }

    @Override
    public boolean getIsInErrorState() {
        return (mErrorText != null && !mErrorText.isEmpty());
    }

    @Override
    public String getErrorDescription() {
        return mErrorText;
    }

    @Override
    public String getErrorDescription(boolean recursive) {
        // With no children, both branches return the same message for a plain field.
        return recursive ? getErrorDescription() : mErrorText;
    }

    public String getValueLabel() { return getValue(); }

    public String getErrorText() { return mErrorText; }

    public String getName() { return mName; }

    public String getDescription() { return mDescription; }

    @Override
    public List<? extends FormNode> getChildrens() { return null; }

    public boolean getEnabled() { return mEnabled; }

    public InputType getInputType() { return mInputType; }

    public String getFieldValue() { return mFieldValue; }

    public String getValue() { return mValue; }

    public Object getValueObject() { return getValue(); }

    public void setValue(String mValue) { this.mValue = mValue; }

    protected static InputType getInputType(String inputTypeName) {
        // Lowercases before lookup, so "Calendar" and "calendar" both map to InputType.Calendar;
        // unknown names give null. inputTypeName must not be null.
        return (sTypesMap.containsKey(inputTypeName.toLowerCase())) ?
                sTypesMap.get(inputTypeName.toLowerCase()) :
                null;
    }

    /**
     * Reads must mirror writeToParcel exactly, field by field; subclass constructors call this
     * first and then read their own extras.
     */
    public Field (Parcel parcel) {
        mFieldValue = parcel.readString();
        mName = parcel.readString();
        mInputTypeString = parcel.readString();
        // The boolean travels as an int, 1 for true and 0 for false.
        mEnabled = parcel.readInt() == 1;
        mDescription = parcel.readString();
        setValue(parcel.readString());
        mInputType = getInputType(mInputTypeString);
        mErrorText = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFieldValue);
        dest.writeString(mName);
        dest.writeString(mInputTypeString);
        dest.writeInt(mEnabled ? 1 : 0);
        dest.writeString(mDescription);
        // Writes getValue(), so an override of getValue decides what is parcelled.
        dest.writeString(getValue());
        dest.writeString(mErrorText);
    }

    public static final Parcelable.Creator<Field> CREATOR = new Parcelable.Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel source) {
            return new Field(source);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    @Override
    public String toString() {
        return "## Field '" + mFieldValue + "'; InputType: " + mInputTypeString + "/" + mInputType;
    }

    //Fields Factory

    public static class FieldsFactory {
        /**
         * Returns a class rather than an instance, leaving construction to the caller. Hidden,
         * ObjectSelect, SinglePhotoSelect and PaymentMethodSelect have no case and reach the
         * default branch.
         */
        public static Class<? extends Field> getFieldClass(InputType inputType) {
            Class<? extends Field> result;

            // unknown input types fall back to the plain field
            if (inputType == null) return Field.class;

            switch (inputType) {
                case RangeSelect:
                    result = RangeField.class;
                    break;

                case Calendar:
                    result = DateField.class;
                    break;

                case Text:
                case TextArea:
                case HeightInput:
                case WeightInput:
                case Password:
                case Phone:
                    result = TextField.class;
                    break;

                case PhoneWithPrefix:
                    result = PhoneField.class;
                    break;

                case Switcher:
                    result = Switcher.class;
                    break;

                case SingleSelect:
                case SingleSelectWithParent:
                    result = SingleSelectField.class;
                    break;

                case MultiSelect:
                    result = MultiSelectField.class;
                    break;

                case GeoSelect:
                    result = GeoSelectField.class;
                    break;

                default:
                    result = Field.class;
                    break;
            }

            return result;
        }

        /**
         * Example: "Calendar" is lowercased to "calendar", maps to InputType.Calendar and yields
         * DateField.class; an unrecognised string maps to null and yields Field.class.
         */
        public static Class<? extends Field> getFieldClass(String inputType) {
            InputType currType = Field.getInputType(inputType);
            return getFieldClass(currType);
        }
    }
}
