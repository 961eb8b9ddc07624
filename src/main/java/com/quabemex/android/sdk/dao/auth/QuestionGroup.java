/*
 * Gson-mapped group of profile questions with a name, a type, a field list and optional error
 * text, plus key strings for looking groups and fields up. Profile matches the GROUP_ constants
 * against getType to choose a group, and passes keys such as GREETING and LOOK_FOR_TARGET to
 * getFieldByKey. Each Field holds a single value, a list of values and a user-defined flag.
 */
package com.quabemex.android.sdk.dao.auth;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionGroup {

    /**
     * Profile compares these with getType ignoring case, so they must match the type strings the
     * server sends.
     */
    public static final String GROUP_ABOUT_ME = "type";
    public static final String GROUP_LOOKING_FOR = "familiarity";
    public static final String GROUP_SEXUAL_PREFS = "favour";

    public static final String ABOUT_ME_ETHNICITY = "race";
    public static final String ABOUT_ME_LANGUAGE = "languages1";
    public static final String ABOUT_ME_ACCOMMODATION = "home";
    public static final String ABOUT_ME_INCOME = "circumstance";
    public static final String ABOUT_ME_CHILDREN = "children";
    public static final String ABOUT_ME_SMOKE = "smoke";
    public static final String ABOUT_ME_DRINK = "drink";
    public static final String ABOUT_ME_RELATIONSHIP = "marital";
    public static final String ABOUT_ME_SEXUAL_ORIENTATION = "orientation";
    public static final String ABOUT_ME_EDUCATION = "education";
    public static final String ABOUT_ME_HEIGHT = "height";
    public static final String ABOUT_ME_CONSTITUTION = "constitution";
    public static final String ABOUT_ME_WEIGHT = "weight";

    public static final String SEXUAL_PREFS_BREAST_SIZE = "sexbreast";
    public static final String SEXUAL_PREFS_EXCITATION = "sexexcitation";
    public static final String SEXUAL_PREFS_EXCITATION_MORE = "sexexcitation_descr";
    public static final String SEXUAL_PREFS_FINANCIAL_SUPPORT = "sponsor";
    public static final String SEXUAL_PREFS_FREQUENCY = "sexoften";
    public static final String SEXUAL_PREFS_PRIORITY = "sexpriority";

    public static final String LOOK_FOR_GENDER = "lookfor";
    public static final String LOOK_FOR_I_WANT_TO_FIND = "waitingfor";
    public static final String LOOK_FOR_TARGET = "target";
    public static final String LOOK_FOR_PREFERRED_AGE = "age";

    public static final String GREETING = "aboutme";

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private String mType;

    @SerializedName("fields")
    private List<Field> mFields;

    @SerializedName("error")
    private String mError;

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public List<Field> getFields() {
        return mFields;
    }

    /**
     * Null and empty error strings both count as no error.
     */
    public boolean hasError() {
        return !TextUtils.isEmpty(mError);
    }

    public String getErrorString() {
        return mError;
    }

    @Nullable
    public Field getFieldByKey(String key) {
        // Returns null when the field list is absent or no key matches; otherwise it returns the
        // first field whose key equals the given one ignoring case. The key argument must be
        // non-null because it is the receiver of the comparison.
        if(getFields() == null) {
            return null;
        }
        for(Field field : getFields()) {
            if(key.equalsIgnoreCase(field.getKey())) {
                return field;
            }
        }
        return null;
    }

    public static class Field {
        @SerializedName("name")
        private String mName;

        @SerializedName("key")
        private String mKey;

        @SerializedName("value")
        private String mValue;

        @SerializedName("values")
        private List<String> mValues;

        /**
         * Maps the server's valueIsUserDefined flag; false when absent.
         */
        @SerializedName("valueIsUserDefined")
        private boolean mIsCreatedByUser;

        public String getName() {
            return mName;
        }

        public String getKey() {
            return mKey;
        }

        public List<String> getValues() {
            // A missing list yields a new empty list on each call, so Profile.getTargets can size
            // and copy it without a null check; additions to that empty list are not kept.
            return (mValues != null ? mValues : new ArrayList<String>());
        }

        /**
         * The single value may be null even when getValues has entries, since the two are filled
         * from separate keys.
         */
        public String getValue() {
            return mValue;
        }

        public boolean isCreatedByUser() {
            return mIsCreatedByUser;
        }
    }

}
