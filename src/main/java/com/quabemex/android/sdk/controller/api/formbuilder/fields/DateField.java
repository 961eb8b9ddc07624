/*
 * Calendar-type form field that keeps its value as a "yyyy-MM-dd" string and holds it inside a
 * start/end date range read from JSON or a Parcel. Values entering through setValue or
 * setTimeValue are clamped to the nearest bound, while mergeValues keeps the previous value when
 * the incoming one falls outside the range. Every conversion to milliseconds goes through the
 * shared sDateFormat, so the value and both bounds must use that pattern. getValueLabel renders
 * the value as a day-month-year label in the device locale.
 */
package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormNode;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DateField extends Field {

    private static final String TAG = "DateField";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public static class API_KEYS {
        public static final String KEY_START_DATE = "startDate";
        public static final String KEY_END_DATE = "endDate";
    }

    /**
     * Wire format for the value and both bounds, shared by every instance; Locale.US keeps parsing
     * independent of the device locale.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Display-only format; the default locale is read once when the class loads, so a later locale
     * change does not affect labels.
     */
    private static final SimpleDateFormat mDateLabelFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

    private String mStartDate;
    private String mEndDate;

    public DateField() {}

    @Override
    public void extractFromJSON(JSONObject field) throws JSONException {
        super.extractFromJSON(field);
        // Both range keys are required, since getString throws JSONException if either is missing.
        // super has already called setValue before these lines, so that check ran with the
        // previous range (null on a new instance) and did no clamping.
        mStartDate = field.getString(API_KEYS.KEY_START_DATE);
        mEndDate = field.getString(API_KEYS.KEY_END_DATE);
    }

    @Override
    public JSONObject packToJSON() {
        JSONObject field = super.packToJSON();
        try {
            field.put(API_KEYS.KEY_START_DATE, mStartDate);
            field.put(API_KEYS.KEY_END_DATE, mEndDate);
        } catch (JSONException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Packing to json...");
            sLogger.log(TAG, e);
        }
        return field;
    }

    public String getStartDate() { return mStartDate; }

    public long getStartDateMillis() {
        // -1 is returned when the start date cannot be parsed.
        long result = -1;
        try {
            result = sDateFormat.parse(mStartDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void mergeProperties(FormNode node) {
        super.mergeProperties(node);
        if (node instanceof DateField) {
            DateField newField = (DateField) node;
            mStartDate = newField.getStartDate();
            mEndDate = newField.getEndDate();

            // Re-clamps an existing value to the newly merged range; an empty value is left as it
            // is.
            if (!getIsEmptyValue()) validateCurrValue();
        }
    }

    @Override
    public void mergeValues(FormNode node) {
        if (node instanceof DateField) {
            DateField newField = (DateField) node;

            // An empty incoming value never overwrites the current one.
            if (newField.getIsEmptyValue()) {
                sLogger.log(TAG, "New field is empty");
            } else {
                // prevValue lets the merge be undone: validateCurrValue returns true when it had
                // to clamp, and the clamped value is then dropped. Example: with range S..E and an
                // incoming value after E, mValue becomes E, the call returns true, and mValue goes
                // back to prevValue.
                String prevValue = mValue;
                mValue = newField.getValue();
                sLogger.log(TAG, "New value: " + newField.getValue());

                //revert value if new is invalid
                if (validateCurrValue()) {
                    sLogger.log(TAG, "New value isn't valid, reset");
                    mValue = prevValue;
                }
            }
        }
    }

    @Override
    public void setValue(String mValue) {
        super.setValue(mValue);
        // Clamping runs after every assignment, so the value just set may be replaced by a bound;
        // the boolean result is ignored here.
        validateCurrValue();
    }

    @Override
    public String getValueLabel() {
        if (getIsEmptyValue()) return "";
        // getTime() yields 0 on a parse failure, which would format as the epoch day.
        return mDateLabelFormat.format(new Date(getTime()));
    }

    // Clamps the current value into the [start, end] range; returns true if it had to be changed
    private boolean validateCurrValue() {
        boolean wasChanged = false;

        // Nothing is clamped unless both bounds are non-empty, unlike setTimeValue, which applies
        // each bound on its own.
        if (mEndDate == null || mEndDate.isEmpty() || mStartDate == null || mStartDate.isEmpty())
            return false;

        try {
            Date endDate = sDateFormat.parse(mEndDate);
            Date startDate = sDateFormat.parse(mStartDate);
            Date currDate = sDateFormat.parse(mValue);

            // Both checks compare the original currDate, and the bounds are inclusive: a value
            // equal to a bound is kept.
            if (currDate.getTime() > endDate.getTime()) {
                wasChanged = true;
                mValue = mEndDate;
            }

            if (currDate.getTime() < startDate.getTime()) {
                wasChanged = true;
                mValue = mStartDate;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // Parsing happens before either comparison, so a failure in any of the three strings
            // leaves mValue unchanged and the method returns false.
            sLogger.log(TAG, "Validating value of DateField...");
            sLogger.log(TAG, e);
        }

        return wasChanged;
    }

    public String getEndDate() { return mEndDate; }

    public long getEndDateMillis() {
        long result = -1;
        try {
            result = sDateFormat.parse(mEndDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getTimeValue(String date) {
        // Falls back to 0 (the epoch) for an unparseable date, unlike the -1 returned by the bound
        // getters.
        long result = 0;
        try {
            result = sDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getTime() {
        // An empty or null value gives 0 without parsing.
        return TextUtils.isEmpty(mValue) ? 0 : getTimeValue(mValue);
    }

    /**
     * Each bound is applied only when it is non-empty, so a start-only or end-only range still
     * clamps. Example: time 500 with a start that parses to 1000 becomes 1000. The result is
     * stored as a yyyy-MM-dd string, so the time of day is dropped.
     */
    public void setTimeValue(long time) {
        try {
            if (!TextUtils.isEmpty(mStartDate)) {
                long startDateMillis = sDateFormat.parse(mStartDate).getTime();
                if (time  < startDateMillis) time = startDateMillis;
            }
            if (!TextUtils.isEmpty(mEndDate)) {
                long endDateMillis = sDateFormat.parse(mEndDate).getTime();
                if (time  > endDateMillis) time = endDateMillis;
            }
            mValue = sDateFormat.format(new Date(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads must follow the order writeToParcel writes: base fields first, then start and end. As
     * with JSON, super calls setValue before the bounds are read.
     */
    public DateField (Parcel parcel) {
        super(parcel);
        mStartDate = parcel.readString();
        mEndDate = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
    }

    public boolean getIsEmptyValue() { return (mValue == null || mValue.isEmpty()); }

    public static final Parcelable.Creator<DateField> CREATOR = new Parcelable.Creator<DateField>() {
        @Override
        public DateField createFromParcel(Parcel source) {
            return new DateField(source);
        }

        @Override
        public DateField[] newArray(int size) {
            return new DateField[size];
        }
    };

    @Override
    public String toString() {
        return "## DateField '" + mFieldValue + "'; Dates range: " + mStartDate + "/" + mEndDate;
    }
}
