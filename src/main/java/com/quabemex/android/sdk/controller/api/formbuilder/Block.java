/*
 * Represents one named section of a server-driven form. It parses itself and its fields from JSON,
 * creating each field by reflection from its inputType, and packs itself back to JSON or to a flat
 * name-to-value object. Two blocks are compared and merged field by field, with fields matched by
 * their field value. Compatibility requires the same set of field values, while value and property
 * merges use whichever fields the two blocks share. Error state comes from the block's own error
 * text or from any child field, and the block also round-trips through a Parcel.
 */
package com.quabemex.android.sdk.controller.api.formbuilder;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base entity for building user inputs forms
 */
public class Block implements FormNode {
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    private static final String TAG = "Block";

    @Override
    public void extractFromJSON(JSONObject jsonObject) throws JSONException {
        // field, name and showVipStatus are required, and getString or getBoolean throws
        // JSONException if one is absent; desc and error are optional and keep their previous
        // values when missing.
        this.mFieldValue = jsonObject.getString(API_KEYS.KEY_FIELD);
        this.mName = jsonObject.getString(API_KEYS.KEY_NAME);
        this.mShowForVIP = jsonObject.getBoolean(API_KEYS.KEY_VIP);

        if (jsonObject.has(API_KEYS.KEY_DESCRIPTION)) {
            this.mDescription = jsonObject.getString(API_KEYS.KEY_DESCRIPTION);
        }

        if (jsonObject.has(API_KEYS.KEY_ERROR)) {
            this.mError = jsonObject.optString(API_KEYS.KEY_ERROR);
        }

        // Previous fields are discarded, so parsing again replaces the list rather than appending
        // to it; a missing fields array leaves an empty list, which makes the block empty.
        if (null != mFields) {
            mFields.clear();
            mFields = null;
        }

        mFields = new ArrayList<>();

        JSONArray jsonFields = jsonObject.optJSONArray(API_KEYS.KEY_FIELDS);
        if (null != jsonFields) {
            for (int j = 0; j < jsonFields.length(); j++) {
                // Each entry must carry an inputType string; an entry whose field could not be
                // instantiated comes back null and is skipped, so the parse continues.
                Field field = getNewFieldInstance(jsonFields.getJSONObject(j).getString("inputType"));
                if (field != null) {
                    field.extractFromJSON(jsonFields.getJSONObject(j));
                    this.mFields.add(field);
                }
            }
        }
    }

    @Override
    public boolean getIsItCompatibleNode(FormNode targetNode) {
        boolean isItCompatibleNode = false;
        if (targetNode instanceof Block) {
            sLogger.log(TAG, "Compare fields...");

            Block newBlock = (Block) targetNode;

            // An empty block is compatible only with another empty block; a block with fields
            // compared to one with none returns false here.
            if (newBlock.getIsEmpty() != getIsEmpty()) {
                return false;
            }

            if (getIsEmpty()) {
                return true;
            }

            // Strong association gives null unless both blocks hold the same number of fields with
            // the same field values, and in that case the method returns false.
            HashMap<String, Field> associateFieldsMap = getAssociateMap(newBlock);

            if (null != associateFieldsMap) {
                for (Field currField : mFields) {
                    Field newField = associateFieldsMap.get(currField.getFieldValue());
                    // Each field checks itself against the same-named field from the new block;
                    // the first mismatch ends the loop with false.
                    if (!currField.getIsItCompatibleNode(newField)) {
                        sLogger.log(TAG, "Field '" + currField.getFieldValue() + "' doesn't compatible with new one");
                        return isItCompatibleNode;
                    } else {
                        sLogger.log(TAG, "Field '" + currField.getFieldValue() + "' it is compatible with new one");
                    }
                }
                sLogger.log(TAG, "All fields are compatible with new ones");
                isItCompatibleNode = true;
            }
        }

        return isItCompatibleNode;
    }

    @Override
    public void mergeValues(FormNode sourceNode) {
        // Uses soft association, so only fields present in both blocks merge; fields the source
        // lacks keep their values, and an empty block does nothing.
        if (!getIsEmpty() && sourceNode instanceof Block) {
            sLogger.log(TAG, "Merge fields values...");

            Block newBlock = (Block) sourceNode;
            HashMap<String, Field> fieldsMap = getAssociateMap(newBlock, false);

            if (null != fieldsMap) {

                for (Field currField : mFields) {
                    if (!fieldsMap.containsKey(currField.getFieldValue())) {
                        sLogger.log(TAG, "There is not associated field '" + currField.getFieldValue() + "' in source Block");
                        continue;
                    }

                    sLogger.log(TAG, "Merge value of field '" + currField.getFieldValue() + "' from source Block");
                    currField.mergeValues(fieldsMap.get(currField.getFieldValue()));
                }
            }
        }
    }

    @Override
    public boolean getIsInErrorState() {
        // A non-empty own error marks the block as in error without looking at the fields.
        // Otherwise an empty block is never in error, and a non-empty one is in error if any child
        // is.
        boolean hasErrorNodes = true;
        if (null == mError || mError.isEmpty()) {
            if (getIsEmpty()) {
                return false;
            }

            hasErrorNodes = false;
            for (FormNode childrenNode : getChildrens()) {
                if (childrenNode.getIsInErrorState()) {
                    hasErrorNodes = true;
                    break;
                }

            }
        }

        return hasErrorNodes;
    }

    @Override
    public String getErrorDescription() {
        String errorDescription = null;
        // A non-empty own error is returned as is, and the children are not consulted.
        if (null != mError && !mError.isEmpty()) {
            errorDescription = mError;
        } else if (getIsEmpty()) {
            return errorDescription;
        } else {
            for (FormNode childrenNode : getChildrens()) {
                if (childrenNode.getIsInErrorState()) {
                    if (null == errorDescription) {
                        errorDescription = childrenNode.getErrorDescription();
                    } else {
                        errorDescription = errorDescription.concat("\n" + childrenNode.getErrorDescription());
                    }

                    // A period is appended after each child description that lacks one; children
                    // reporting "Too short" and "Required." give "Too short." and "Required."
                    // joined by a line break.
                    if (!errorDescription.endsWith(".")) {
                        errorDescription = errorDescription.concat(".");
                    }
                }
            }
        }

        return errorDescription;
    }

    @Override
    public String getErrorDescription(boolean concatenateDescription) {
        // With false, returns only this block's own error text, which may be null, and skips the
        // children.
        return concatenateDescription ? getErrorDescription() : this.mError;
    }

    @Override
    public void mergeProperties(FormNode sourceNode) {
        if (!getIsEmpty() && sourceNode instanceof Block) {
            sLogger.log(TAG, "Merge fields properties...");

            Block newBlock = (Block) sourceNode;
            // Soft association here too, so properties merge only for fields both blocks share.
            HashMap<String, Field> fieldsMap = getAssociateMap(newBlock, false);

            if (null != fieldsMap) {

                sLogger.log(TAG, "Merge properties...");
                for (Field currField : mFields) {
                    if (!fieldsMap.containsKey(currField.getFieldValue())) {
                        sLogger.log(TAG, "There is not associated field '" + currField.getFieldValue() + "' in source Block");
                        continue;
                    }

                    sLogger.log(TAG, "Merge properties of field '" + currField.getFieldValue() + "' from source Block");
                    currField.mergeProperties(fieldsMap.get(currField.getFieldValue()));
                }
            }
        }
    }

    private HashMap<String, Field> getAssociateMap(Block newBlock) {
        return getAssociateMap(newBlock, true);
    }

    private HashMap<String, Field> getAssociateMap(Block newBlock, boolean isItStrongAssociation) {
        return isItStrongAssociation ? getStrongAssociation(newBlock) : getSoftAssociation(newBlock);
    }

    /**
     * Maps each source field value to its source field, then compares the two value lists after
     * sorting, so order does not matter. For example, [age, city] against [city, age] matches,
     * while [age, city] against [age, name], or lists of different length, yields null. An empty
     * block on either side also yields null.
     */
    private HashMap<String, Field> getStrongAssociation(Block sourceBlock) {
        HashMap<String, Field> currFieldsMap = null;
        if (!getIsEmpty() && !sourceBlock.getIsEmpty()) {

            if (mFields.size() != sourceBlock.getFields().size()) {
                sLogger.log(TAG, "Blocks have different sizes");
            } else {

                String[] curFields = new String[mFields.size()];
                String[] newFields = new String[mFields.size()];
                currFieldsMap = new HashMap<>();

                for (int i = 0; i < mFields.size(); i++) {
                    curFields[i] = mFields.get(i).getFieldValue();
                    newFields[i] = sourceBlock.getFields().get(i).getFieldValue();
                    currFieldsMap.put(newFields[i], sourceBlock.getFields().get(i));
                }

                Arrays.sort(curFields);
                Arrays.sort(newFields);

                boolean isCollectionsEquals = Arrays.equals(curFields, newFields);

                sLogger.log(TAG, "Fields collections are equal: " + isCollectionsEquals);
                sLogger.log(TAG, "Old one: " + Arrays.toString(curFields));
                sLogger.log(TAG, "New one: " + Arrays.toString(newFields));

                if (!isCollectionsEquals) {
                    currFieldsMap = null;
                }
            }
        }

        return currFieldsMap;
    }

    /**
     * Keeps only the source fields whose field value also appears in this block, keyed by that
     * value; this [age, city] against source [city, name] maps just city. Returns null when either
     * block is empty or nothing overlaps.
     */
    private HashMap<String, Field> getSoftAssociation(Block sourceBlock) {
        HashMap<String, Field> associateFieldsMap = null;

        if (!getIsEmpty() && !sourceBlock.getIsEmpty()) {

            HashMap<String, Field> tmpCurFieldsMap = new HashMap<>();
            for (int i = 0; i < mFields.size(); i++) {
                Field field = mFields.get(i);
                tmpCurFieldsMap.put(field.getFieldValue(), field);
            }

            associateFieldsMap = new HashMap<>();

            for (int i = 0; i < sourceBlock.getFields().size(); i++) {
                Field field = sourceBlock.getFields().get(i);
                if (tmpCurFieldsMap.containsKey(field.getFieldValue())) {
                    associateFieldsMap.put(field.getFieldValue(), field);
                }
            }

            if (associateFieldsMap.size() < 1) {
                associateFieldsMap = null;
            }

        }

        return associateFieldsMap;
    }

    @Override
    public JSONObject packToJSON() {
        JSONObject blockJSON = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so an absent description leaves no
            // desc entry in the output.
            blockJSON.put(API_KEYS.KEY_FIELD, mFieldValue);
            blockJSON.put(API_KEYS.KEY_NAME, mName);
            blockJSON.put(API_KEYS.KEY_VIP, mShowForVIP);
            blockJSON.put(API_KEYS.KEY_DESCRIPTION, mDescription);

            if (null != mFields) {
                JSONArray jsonFields = new JSONArray();
                for (Field curField : mFields) {
                    jsonFields.put(curField.packToJSON());
                }

                blockJSON.put(API_KEYS.KEY_FIELDS, jsonFields);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return blockJSON;
    }

    /**
     * Produces a flat object keyed by each field's field value and holding its current value
     * object; a later field with the same field value overwrites an earlier one. Requires the
     * field list to be set, as it is after extractFromJSON.
     */
    public JSONObject getFilledJSON() {
        JSONObject jsonResponse = new JSONObject();

        for (Field curField : mFields) {
            try {
                // A failing put is logged and skipped, so the remaining fields are still packed.
                jsonResponse.put(curField.getFieldValue(), curField.getValueObject());
            } catch (JSONException e) {
                e.printStackTrace();
                sLogger.log(TAG, "Packing JSON Response...");
                sLogger.log(TAG, e);
            }
        }

        return jsonResponse;
    }

    /*GETTERS */
    public List<Field> getFields() {
        return mFields;
    }

    public boolean isForVIP() {
        return mShowForVIP;
    }

    public String getName() {
        return mName;
    }

    public String getFieldValue() {
        return mFieldValue;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public List<Field> getChildrens() {
        return mFields;
    }

    /*VARIABLES*/
    private String mFieldValue;
    private String mName;
    private String mDescription;
    private boolean mShowForVIP;

    /**
     * Server-supplied message; a non-empty value puts the block in error and takes precedence over
     * child errors.
     */
    private String mError;
    private List<Field> mFields;

    /*Constructors*/
    public Block() {
    }

    /*IMPL Parcelable*/
    public static final Parcelable.Creator<Block> CREATOR = new Parcelable.Creator<Block>() {
        public Block createFromParcel(Parcel in) {
            return new Block(in);
        }

        public Block[] newArray(int size) {
            return new Block[size];
        }
    };

    /**
     * Looks up the field class for the inputType and calls its public no-argument constructor; any
     * reflection failure is logged and yields null, which extractFromJSON skips.
     */
    protected Field getNewFieldInstance(String inputType) {

        Class<? extends Field> fieldClass = Field.FieldsFactory.getFieldClass(inputType);
        Field field = null;

        try {
            Constructor<? extends Field> constructor = fieldClass.getConstructor();
            field = constructor.newInstance();

        } catch (InstantiationException e) {
            e.printStackTrace();
            sLogger.log(TAG, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            sLogger.log(TAG, e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            sLogger.log(TAG, e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            sLogger.log(TAG, e);
        }

        return field;

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order: field value, name, VIP flag as 1
        // or 0, field list, then description.
        dest.writeString(mFieldValue);
        dest.writeString(mName);
        dest.writeInt(mShowForVIP ? 1 : 0);
        dest.writeList(mFields);
        dest.writeString(mDescription);
    }

    public Block(Parcel in) {
        mFieldValue = in.readString();
        mName = in.readString();
        mShowForVIP = in.readInt() == 1;
        // readArrayList resolves each parcelled field's class through Field's class loader.
        mFields = in.readArrayList(Field.class.getClassLoader());
        this.mDescription = in.readString();
    }

    /**
     * True both for a missing and for an empty field list; the comparison, merge and error methods
     * check this before touching the fields.
     */
    public boolean getIsEmpty() {
        return null == mFields || mFields.size() < 1;
    }

    @Override
    public String toString() {
        String stringToPrint;

        if (getIsEmpty()) {
            stringToPrint = "Block without fields";
        } else {
            stringToPrint = "# Block '" + this.mFieldValue + "': ";
            for (Field field : mFields) {
                stringToPrint = stringToPrint.concat("\n" + field.toString());
            }
        }

        return stringToPrint;
    }

    @Override
    public void resetErrorState() {
        // Resets only the fields' error state; the block's own error text stays as set by the last
        // parse.
        if (!getIsEmpty()) {
            for (Field field : mFields) {
                field.resetErrorState();
            }
        }

    }

    /**
     * JSON keys shared by extractFromJSON and packToJSON, so changing one alters both the parsed
     * and the written format; KEY_ERROR is only read.
     */
    public static class API_KEYS {
        public static final String KEY_FIELD = "field";
        public static final String KEY_DESCRIPTION = "desc";
        public static final String KEY_NAME = "name";
        public static final String KEY_VIP = "showVipStatus";
        public static final String KEY_ERROR = "error";
        public static final String KEY_FIELDS = "fields";
    }

}
