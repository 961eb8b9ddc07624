package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormNode;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component representing the range selector between two values.
 * Values have a predefined range and the step interval.
 * <p>
 * The model is represented by the {@link #getValue()} method returning a JSON array containing two
 * integers which represents {@code from} and {@code to} values.
 * Please check {@link #getValueObject()} method for details and possible return values.
 * <p>
 * Example:
 * <p>
 * <pre>
 * {@code
 * {
 *    "value":[20,25],  #[from,to]
 *    "min":0,
 *    "max":120,
 *    "step":1
 * }
 * }
 * </pre>
 */
public class RangeField extends Field {

    private static final String TAG = "RangeField";

    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Keys of API.
     */
    public static class API_KEYS {

        public static final String KEY_VALUE = "value";

        public static final String KEY_MIN = "min";

        public static final String KEY_MAX = "max";

        public static final String KEY_STEP = "step";
    }

    private int mMinValue, mMaxValue;

    private int mStep;

    private int mFromValue, mToValue;

    public static final Parcelable.Creator<RangeField> CREATOR = new Parcelable.Creator<RangeField>() {
        @Override
        public RangeField createFromParcel(Parcel source) {
            return new RangeField(source);
        }

        @Override
        public RangeField[] newArray(int size) {
            return new RangeField[size];
        }
    };

    public RangeField() {
        super();
    }

    @Override
    public void extractFromJSON(JSONObject jsonObject) throws JSONException {
        super.extractFromJSON(jsonObject);
        // min, max and step are required. getInt throws if any of them is missing.
        mMinValue = jsonObject.getInt(API_KEYS.KEY_MIN);
        mMaxValue = jsonObject.getInt(API_KEYS.KEY_MAX);
        mStep = jsonObject.getInt(API_KEYS.KEY_STEP);
        // Defaults to the full range first, so a missing or unreadable value leaves [min, max].
        mFromValue = mMinValue;
        mToValue = mMaxValue;
        updateFromSuperValue();
    }

    @Override
    public JSONObject packToJSON() {
        JSONObject json = super.packToJSON();

        try {
            json.put(API_KEYS.KEY_MIN, mMinValue);
            json.put(API_KEYS.KEY_MAX, mMaxValue);
            json.put(API_KEYS.KEY_STEP, mStep);

            // put latest values
            if (json.has(API_KEYS.KEY_VALUE)) {
                json.remove(API_KEYS.KEY_VALUE);
            }
            json.put(API_KEYS.KEY_VALUE, getValueObject());

        } catch (JSONException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Packing to json...");
            sLogger.log(TAG, e);
        }
        return json;
    }

    @Override
    public String getValue() {
        JSONArray jarray = new JSONArray();
        jarray.put(mFromValue);
        jarray.put(mToValue);
        return jarray.toString();
    }

    @Override
    public Object getValueObject() {
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(mFromValue);
        jsonArray.put(mToValue);
        return jsonArray;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        updateFromSuperValue();
    }

    private void updateFromSuperValue() {
        try {
            // Expects a JSON array [from, to]. If parsing fails partway, any field already read
            // keeps its new value.
            JSONArray array = new JSONArray(mValue);
            mFromValue = array.getInt(0);
            mToValue = array.getInt(1);
        } catch (JSONException e) {
            sLogger.log(TAG, "Reading value from super");
            sLogger.log(TAG, e);
        }
    }

    @Override
    public String getValueLabel() {
        return mFromValue + " - " + mToValue;
    }

    /**
     * Neither clamps to min/max nor updates mValue. getValue and packToJSON read these fields
     * directly.
     */
    public void setValues(int from, int to) {
        mFromValue = from;
        mToValue = to;
    }

    /**
     * @return The beginning value of the range
     */
    public int getFromValue() {
        return mFromValue;
    }

    /**
     * @return The ending value of the range
     */
    public int getToValue() {
        return mToValue;
    }

    /**
     * @return The minimum value allowed, by which the defined range must be determined.
     */
    public int getMinValue() {
        return mMinValue;
    }

    /**
     * @return The maximum value allowed, by which the defined range must be determined.
     */
    public int getMaxValue() {
        return mMaxValue;
    }

    /**
     * @return The step value allowed, by which the range, defined between {@link #getMinValue()} and
     * {@link #getMaxValue()}, will be split.
     */
    public int getStepValue() {
        return mStep;
    }

    @Override
    public void mergeProperties(FormNode newNode) {
        if ((newNode instanceof RangeField)) {
            super.mergeProperties(newNode);
            RangeField newField = (RangeField) newNode;
            mStep = newField.getStepValue();
            mMinValue = newField.getMinValue();
            mMaxValue = newField.getMaxValue();

            // Clamps the current range into the new bounds: with min 18 and max 60, [10, 70]
            // becomes [18, 60].
            mFromValue = Math.max(mFromValue, mMinValue);
            mFromValue = Math.min(mFromValue, mMaxValue);
            mToValue = Math.min(mToValue, mMaxValue);
            mToValue = Math.max(mToValue, mMinValue);
        }
    }

    @Override
    public void mergeValues(FormNode newNode) {
        if ((newNode instanceof RangeField)) {
            RangeField newField = (RangeField) newNode;
            sLogger.log(TAG, "Merge value: [" + newField.getFromValue() + "; " + newField.getToValue() + "]");
            // Incoming values are clamped to this field's bounds. The new field's own min and max
            // are ignored.
            mFromValue = Math.max(newField.getFromValue(), mMinValue);
            mFromValue = Math.min(mFromValue, mMaxValue);
            mToValue = Math.min(newField.getToValue(), mMaxValue);
            mToValue = Math.max(mToValue, mMinValue);
        }
    }

    public RangeField(Parcel source) {
        super(source);
        // Read order must match writeToParcel: min, max, step, from, to, after super's data.
        mMinValue = source.readInt();
        mMaxValue = source.readInt();
        mStep = source.readInt();
        mFromValue = source.readInt();
        mToValue = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mMinValue);
        dest.writeInt(mMaxValue);
        dest.writeInt(mStep);
        dest.writeInt(mFromValue);
        dest.writeInt(mToValue);
    }

    @Override
    public String toString() {
        return "## RangeField '" + mFieldValue + "'; "
                + "Range: " + mMinValue + "/" + mMaxValue + " .. " + mStep +
                "; value: " + getValueObject();
    }
}
