/*
 * Phone input field that pairs a number without its country prefix with a selected country code.
 * The stored string value is rebuilt as the code's dial prefix followed by the number whenever
 * either part changes. extractFromJSON reads both parts and the code list from JSON and then
 * selects the matching code; getValueObject turns the pair back into a JSON object, and packToJSON
 * adds the dictionary. The nested CodesDictionary owns the Code entries, each holding a dial
 * prefix, a display name and a country key.
 */
package com.quabemex.android.sdk.controller.api.formbuilder.fields;

import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormNode;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component representing the phone number input node. It offers to input a number, paired with a
 * country code.
 * <p>
 * The model is represented by the {@link #getValue()} method returning a JSON object containing:
 * <ul>
 * <li>'country' {@code key}</li>
 * <li>'phone' {@code key}</li>
 * </ul>
 * Please check {@link #getValueObject()} method for details and possible return values.
 * <p>
 * Example:
 * <p>
 * <pre>
 * {@code
 * {
 *    "value": {
 *        "country": "US",
 *        "phone": "5550100"
 *    },
 *    "countryPrefixDictionary" : {
 *        "US" : ["1", "United States"],
 *        "RU" : ["7", "Russian Federation"]
 *    }
 * }
 * }
 * </pre>
 */
public class PhoneField extends Field {

    private static final String TAG = "PhoneField";

    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Keys of API.
     */
    public static class API_KEYS {

        private static final String KEY_COUNTRY_VALUE = "country";

        private static final String KEY_PHONE_VALUE = "phone";

        private static final String KEY_DICTIONARY = "countryPrefixDictionary";

        private static final String KEY_VALUE_MODEL = "value";
    }

    /**
     * extractFromJSON appends to this instance without clearing it; mergeProperties replaces the
     * whole reference with the other field's dictionary, which is then shared, not copied.
     */
    private CodesDictionary mPrefixDict = new CodesDictionary();

    /**
     * The number as given under "phone", without any prefix.
     */
    private String mCodelessValue;

    /**
     * May be null; then the prefix is left out of the combined value and "country" is left out of
     * getValueObject.
     */
    private CodesDictionary.Code mSelectedCode;

    @Override
    public void extractFromJSON(JSONObject jsonObject) throws JSONException {
        super.extractFromJSON(jsonObject);

        // Without a "value" object nothing beyond the parent's data is read, not even the
        // dictionary.
        if (jsonObject.has(API_KEYS.KEY_VALUE_MODEL)) {
            String countryCode = null;

            JSONObject valueModel = jsonObject.optJSONObject(API_KEYS.KEY_VALUE_MODEL);
            if (valueModel != null && valueModel.has(API_KEYS.KEY_PHONE_VALUE)) {
                mCodelessValue = valueModel.optString(API_KEYS.KEY_PHONE_VALUE);
            }

            if (valueModel != null && valueModel.has(API_KEYS.KEY_COUNTRY_VALUE)) {
                countryCode = valueModel.optString(API_KEYS.KEY_COUNTRY_VALUE);
            }

            JSONObject dictorionaryObj = jsonObject.optJSONObject(API_KEYS.KEY_DICTIONARY);
            mPrefixDict.extractFromJSON(dictorionaryObj);

            if (countryCode != null && mPrefixDict != null) {
                List<CodesDictionary.Code> codes = mPrefixDict.getCodes();
                // Matching ignores case, so "us" selects the code keyed "US"; the loop does not
                // stop at a match, so with several matches the last one wins. select also rebuilds
                // the combined value.
                for (CodesDictionary.Code code : codes) {
                    if (code.value.equalsIgnoreCase(countryCode)) {
                        select(code);
                    }
                }
            }
        }
    }

    @Override
    public JSONObject packToJSON() {
        JSONObject json = super.packToJSON();

        try {
            // On a JSON error the error is logged and the object built so far is still returned.
            json.put(API_KEYS.KEY_DICTIONARY, mPrefixDict.packToJson());
        } catch (JSONException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Packing to json...");
            sLogger.log(TAG, e);
        }
        return json;
    }

    @Override
    public String getValue() {
        return getValueObject().toString();
    }

    @Override
    public Object getValueObject() {
        // Example: code "US" with prefix "1" and number "5550100" give
        // {"country":"US","phone":"5550100"}. A null number leaves "phone" out, because org.json's
        // put with a null value removes the key.
        JSONObject json = new JSONObject();
        try {
            if (mSelectedCode != null) {
                json.put(API_KEYS.KEY_COUNTRY_VALUE, mSelectedCode.value);
            }
            json.put(API_KEYS.KEY_PHONE_VALUE, mCodelessValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getValueLabel() {
        // The combined string, e.g. "15550100", without the "+" that getCodeLabel adds.
        return getPhoneValue();
    }

    public String getCodeLabel(CodesDictionary.Code code) {
        return "+" + code.prefix;
    }

    @Override
    public void mergeProperties(FormNode newNode) {
        if ((newNode instanceof PhoneField)) {
            super.mergeProperties(newNode);

            PhoneField newField = (PhoneField) newNode;
            mPrefixDict = newField.getDictionary();
        }
    }

    @Override
    public void mergeValues(FormNode newNode) {
        // The other field counts as empty when its combined string is empty, which includes having
        // a null number. The Code object taken over is the other field's instance.
        if ((newNode instanceof PhoneField)) {
            PhoneField newField = (PhoneField) newNode;
            if (newField.getIsEmptyValue()) {
                sLogger.log(TAG, "New field is empty");
                return;
            }

            mCodelessValue = newField.getCodelessNumberValue();
            mSelectedCode = newField.getSelectedCode();
            updateStringValue();

            select(mSelectedCode);
        }
    }

    public boolean getIsEmptyValue() {
        // This tests the combined string, which updateStringValue sets to "" whenever the number
        // is null.
        return (mValue == null || mValue.isEmpty());
    }

    public CodesDictionary getDictionary() {
        return mPrefixDict;
    }

    public boolean isSelected(CodesDictionary.Code code) {
        if (mSelectedCode == null) {
            return false;
        }
        // Codes are compared by country key ignoring case, so a Code from another dictionary
        // instance with the same key still counts as selected.
        return mSelectedCode.value.equalsIgnoreCase(code.value);
    }

    public CodesDictionary.Code getSelectedCode() {
        return mSelectedCode;
    }

    public void select(CodesDictionary.Code newCode) {
        // A null code is allowed; the combined value then holds the number alone.
        mSelectedCode = newCode;
        updateStringValue();
    }

    public String getCodelessNumberValue() {
        return mCodelessValue;
    }

    public String getPhoneValue() {
        return mValue;
    }

    public void setCodelessNumberValue(String phoneValue) {
        mCodelessValue = phoneValue;
        updateStringValue();
    }

    @Override
    public boolean getIsInErrorState() {
        return !TextUtils.isEmpty(mErrorText);
    }

    private void updateStringValue() {
        // Example: prefix "7" and number "9001234567" give "79001234567". A null number gives ""
        // even when a code is selected, and a null code gives the number alone.
        mValue = (mCodelessValue == null) ? ""
                : ((mSelectedCode == null) ? "" : mSelectedCode.prefix) + mCodelessValue;
    }

    /**
     * The index mSelected is separate from PhoneField's mSelectedCode; the PhoneField methods here
     * keep their choice in mSelectedCode and never move this index.
     */
    public static final class CodesDictionary {

        private final List<Code> mCodes = new LinkedList<>();

        private int mSelected = 0;

        public void extractFromJSON(JSONObject dictionaryJson) {
            Iterator<String> iterator = dictionaryJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray codeObj = dictionaryJson.optJSONArray(key);
                // Each entry must be a two-element array [prefix, name]; entries of any other
                // length are skipped. Example: "RU": ["7", "Russian Federation"] gives name
                // "Russian Federation", prefix "7" and value "RU". The list order follows the JSON
                // object's key iteration order.
                if (codeObj.length() == 2) {
                    String prefix = codeObj.optString(0);
                    String name = codeObj.optString(1);
                    mCodes.add(new Code(name, prefix, key));
                }
            }
        }

        /**
         * The entries are written back in the same [prefix, name] form keyed by country; if two
         * codes share a key, the later one overwrites the earlier.
         */
        public JSONObject packToJson() {
            JSONObject jsonObject = new JSONObject();
            for (Code c : mCodes) {
                JSONArray codeJson = new JSONArray();
                codeJson.put(c.prefix);
                codeJson.put(c.name);
                try {
                    jsonObject.put(c.value, codeJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }

        public List<Code> getCodes() {
            return mCodes;
        }

        public Code getSelected() {
            // The index starts at 0, so on an empty list this throws instead of returning null.
            return mCodes.get(mSelected);
        }

        public void select(int codePosition) {
            mSelected = codePosition;
        }

        public void select(Code code) {
            // Code does not override equals, so indexOf finds only the same instance, not an equal
            // key, and stores -1 when the code is not in the list.
            mSelected = mCodes.indexOf(code);
        }

        /**
         * Class representing the single code's information.
         */
        public static class Code {

            public final String name;

            public final String prefix;

            /**
             * Value is a key of model (countryCode) used to identify the country in the value model.
             */
            public final String value;

            /**
             * The parameter order (name, prefix, value) differs from the JSON array order [prefix,
             * name].
             */
            public Code(String countryName, String countryCodePrefix, String modelCountryValue) {
                name = countryName;
                prefix = countryCodePrefix;
                value = modelCountryValue;
            }

            @Override
            public String toString() {
                // example: +7: RU, 'Russian Federation'
                return "+" + prefix + ": " + value + ", '" + name + "'";
            }
        }
    }
}
