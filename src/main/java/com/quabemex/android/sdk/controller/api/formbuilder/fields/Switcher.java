package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents switch-like field, which can have on-off states
 */
public class Switcher extends Field {

    private Boolean mSwitchedOn;

    /**
     *
     * @param fieldData a JSON object describing field
     * @throws JSONException if error occurred while parsing JSON data
     */
    @Override
    public void extractFromJSON(JSONObject fieldData) throws JSONException {
        super.extractFromJSON(fieldData);
        // This throws if "value" is missing or is not a boolean or a "true"/"false" string.
        mSwitchedOn = fieldData.getBoolean("value");
    }

    @Override
    public Object getValueObject() {
        return mSwitchedOn;
    }

    @Override
    public String getValueLabel() {
        return "";
    }

    /**
     *
     * @param answer Boolean On/Off answer
     */
    public void setSwitchState(Boolean answer) {
        mSwitchedOn = answer;
        // The answer must not be null, because toString() is called on it.
        setValue(mSwitchedOn.toString());
    }

    public Boolean getSwitchState() {
        return mSwitchedOn;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Any value other than "true" (ignoring case), including null, becomes false.
        mSwitchedOn = Boolean.parseBoolean(value);
    }
}
