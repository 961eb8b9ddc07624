/*
 * Holds a form as a list of Blocks parsed from a JSON object with a "blocks" array and an optional
 * "error" string, and writes it back either as that structure or as a map from block name to
 * filled values. Two forms are matched block by block through each block's getFieldValue(). A
 * compatibility check needs both forms to have the same set of names, while merging properties or
 * values touches only the blocks both forms share. Error state combines the form's own error with
 * its blocks' errors, and a Parcel carries only the block list.
 */
package com.quabemex.android.sdk.controller.api.formbuilder;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormBuilder implements FormNode {

    private static final String TAG = "FormBuilder";

    /**
     * Fetched once when the class loads, from the SDK singleton, and shared by every instance.
     */
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Field names the caller can pass to getField, which matches them ignoring case.
     */
    public static class TYPICAL_FIELDS {
        public static final String LOGIN = "login";
        public static final String PASSWORD = "password";
        public static final String PHONE = "phone";
        public static final String CATEGORY = "category";
        public static final String CATEGORY_ID = "categoryId";
        public static final String DEFAULT_PHOTO = "defaultPhoto";
        public static final String GENDER = "gender";
        public static final String LOOKING_FOR = "lookFor";
        public static final String NAME = "name";
        public static final String EMAIL = "email";
        public static final String BIRTH_DAY = "birth";
        public static final String LOCATION = "location";
        public static final String PUSHES_QUANTITY = "quantity";
    }

    /**
     * Keys read by extractFromJSON; packToJSON writes only the blocks key back.
     */
    public  static class API_KEYS{
        public static final String KEY_BLOCKS = "blocks";
        public static final String KEY_ERROR = "error";
    }


    /**
     * Form-level error; getIsInErrorState treats null and empty as no error from the form itself.
     */
    private String mError;
    /**
     * Stays null until extractFromJSON or the Parcel constructor fills it; getIsEmpty treats null
     * and an empty list alike.
     */
    private List<Block> mBlocks;

    public FormBuilder() {
    }

    @Override
    public void extractFromJSON(JSONObject formbuilder) throws JSONException{
        // getJSONArray throws if "blocks" is missing, and it runs before any state is cleared, so
        // on that failure the previous blocks and error are kept.
        JSONArray json_blocks = formbuilder.getJSONArray(API_KEYS.KEY_BLOCKS);

        if(mBlocks != null) {
            mBlocks.clear();
            mBlocks = null;
        }
        mError = null;
        if(formbuilder.has(API_KEYS.KEY_ERROR)){
            mError = formbuilder.optString(API_KEYS.KEY_ERROR);
        }

        // Assigned before parsing, so if a later block throws, mBlocks keeps the blocks parsed up
        // to that point.
        mBlocks = new ArrayList<>();
        sLogger.log (TAG, "Blocks inside formbuilder: "+json_blocks.length());
        for (int b=0; b<json_blocks.length(); b++){
            Block block = new Block();
            block.extractFromJSON(json_blocks.getJSONObject(b));
            mBlocks.add(block);
        }
    }

    @Override
    public boolean getIsItCompatibleNode(FormNode node) {
        // Returns false when this form is empty or the node is not a FormBuilder; an empty source
        // also falls through to false.
        if(!getIsEmpty() && node instanceof FormBuilder){
            sLogger.log(TAG, "Compare blocks...");

            FormBuilder sourceForm = (FormBuilder) node;

            if(sourceForm.getIsEmpty()){

                sLogger.log(TAG, "New form is empty");

            } else {

                // Strong mode returns a map only when both forms have the same count and the same
                // sorted names, so each block here finds its counterpart. For example, [a,b]
                // against [b,a] matches, while [a,b] against [a,c] gives null and so false.
                HashMap<String, Block> sourceFormBlocksMap = this.getAssociatedMap(sourceForm);

                if(sourceFormBlocksMap != null){

                    for (Block block: mBlocks) {
                        Block newBlock = sourceFormBlocksMap.get(block.getFieldValue());
                        // The first incompatible block ends the check with false.
                        if(!block.getIsItCompatibleNode(newBlock)){
                            sLogger.log(TAG,"Block '"+newBlock.getFieldValue()+"' doesn't compatible with new one");
                            return false;
                        } else
                            sLogger.log(TAG,"Block '"+newBlock.getFieldValue()+"' it is compatible with new one");
                    }

                    sLogger.log(TAG, "All blocks are compatible with new ones");
                    return true;

                }

            }

        }

        return false;
    }

    @Override
    public void mergeProperties(FormNode node) {
        if(node instanceof FormBuilder){
            FormBuilder sourceForm = (FormBuilder) node;
            if(!sourceForm.getIsEmpty() && !getIsEmpty()){

                // Soft mode keeps only names present in both forms; blocks found only here are
                // skipped, and blocks found only in the source are ignored.
                HashMap<String, Block> sourceFormBlocksMap = this.getAssociatedMap(sourceForm, false);
                if(sourceFormBlocksMap!=null){

                    for (Block block: mBlocks) {

                        if(!sourceFormBlocksMap.containsKey(block.getFieldValue())){
                            sLogger.log(TAG,"There is not associated block '"+block.getFieldValue()+"' in source Form");
                            continue;
                        }

                        sLogger.log(TAG,"Merge properties of block '"+block.getFieldValue()+"' from source Form");
                        Block newBlock = sourceFormBlocksMap.get(block.getFieldValue());
                        block.mergeProperties(newBlock);
                    }

                }
            }
        }
    }

    @Override
    public void mergeValues(FormNode node) {
        if(node instanceof  FormBuilder){
            FormBuilder sourceForm = (FormBuilder) node;
            if(!sourceForm.getIsEmpty() && !getIsEmpty()){

                // Same soft matching as mergeProperties, but each matched block takes values
                // instead of properties.
                HashMap<String, Block> blocksMap = this.getAssociatedMap(sourceForm, false);
                if(blocksMap!=null){
                    sLogger.log(TAG,"Merge blocks...");
                    for (Block block: mBlocks) {

                        if(!blocksMap.containsKey(block.getFieldValue())){
                            sLogger.log(TAG,"There is not associated block '"+block.getFieldValue()+"' in source Form");
                            continue;
                        }

                        sLogger.log(TAG,"Merge block '"+block.getFieldValue()+"' from source Form");
                        Block newBlock = blocksMap.get(block.getFieldValue());
                        block.mergeValues(newBlock);
                    }
                }

            }
        }
    }

    @Override
    public boolean getIsInErrorState() {
        // The form's own error answers at once; otherwise any block in error puts the form in
        // error.
        if( mError != null && !mError.isEmpty() )
            return  true;

        if(!this.getIsEmpty())
            for (FormNode node: this.getChildrens())
                if ( node.getIsInErrorState() )
                    return true;

        return false;
    }

    @Override
    public String getErrorDescription() {
        // When blocks A and B are in error with descriptions "x" and "y", the result is "x\ny". An
        // empty but non-null form error is returned as it is, without consulting the blocks.
        String error = mError;

        // The form's own error takes precedence over the errors of its blocks
        if(error == null && !getIsEmpty())
            for (FormNode node: getChildrens())
                if(node.getIsInErrorState())
                    error = (error == null)?
                            node.getErrorDescription(): error.concat( "\n"+ node.getErrorDescription());

        return error;
    }

    @Override
    public String getErrorDescription(boolean recursive){
        // The non-recursive form returns only the form's own error, which may be null.
        return recursive ? getErrorDescription(): mError ;
    }

    @Override
    public List<Block> getChildrens() {
        // Returns the live list, which may be null, not a copy.
        return mBlocks;
    }

    /**
     * Defaults to strong matching.
     */
    private HashMap<String, Block> getAssociatedMap(FormBuilder secondForm){
        return getAssociatedMap(secondForm, true);
    }

    private HashMap<String, Block> getAssociatedMap(FormBuilder secondForm, boolean strongMode){
        return (strongMode)
                ? getStrongAssociation(secondForm)
                : getSoftAssociation(secondForm);

    }

    // Maps the blocks of the second form that also exist in this form; null if none match
    private HashMap<String, Block> getSoftAssociation(FormBuilder secondForm){
        HashMap<String, Block> newBlocksMap = null;

        if( !this.getIsEmpty() && !secondForm.getIsEmpty() ){

            HashMap<String, Block> currBlocksMap = new HashMap<>();

            // If two blocks share a name, the later one replaces the earlier one in the map.
            for (int b = 0; b < mBlocks.size(); b++) {
                Block block = mBlocks.get(b);
                currBlocksMap.put(
                    block.getFieldValue(), block
                );
            }

            newBlocksMap = new HashMap<>();

            for (int b = 0; b < secondForm.getBlocks().size(); b++) {
                Block block = secondForm
                        .getBlocks()
                        .get(b);

                // The values come from the second form, so callers receive the source blocks keyed
                // by shared name.
                if(currBlocksMap.containsKey(block.getFieldValue())) {
                    newBlocksMap
                            .put(block.getFieldValue(), block);
                }
            }

            // An empty result becomes null, so callers only need a null check.
            if(newBlocksMap.size()<1)
                newBlocksMap = null;

        }

        return newBlocksMap;
    }

    // Maps the blocks of the second form only if both forms have exactly the same set of blocks
    private HashMap<String, Block> getStrongAssociation(FormBuilder secondForm){
        HashMap<String, Block> newBlocksMap = null;

        // Callers reach this only after checking that both forms are non-empty. A size mismatch,
        // for example 3 blocks against 2, returns null without comparing names.
        if(mBlocks.size() != secondForm.getBlocks().size()){

            sLogger.log(TAG, "Forms have different size of blocks collection");

        } else {

            int size = mBlocks.size();

            String[] currBloks = new String[size];
            String[] newBloks = new String[size];
            HashMap<String, Block> blocksMap = new HashMap<>();

            for (int b = 0; b<size; b++){
                currBloks[b] = mBlocks.get(b).getFieldValue();

                newBloks[b] = secondForm.getBlocks().get(b).getFieldValue();
                // Built before the names are compared, and dropped unless the sorted arrays match.
                blocksMap.put(newBloks[b], secondForm.getBlocks().get(b));
            }

            // Sorting makes the comparison independent of block order.
            Arrays.sort(currBloks);
            Arrays.sort(newBloks);

            boolean blocksEqual = Arrays.equals(currBloks, newBloks);
            sLogger.log(TAG, "Blocks collections are equal: "+blocksEqual);
            sLogger.log(TAG, "Old one: "+Arrays.toString(currBloks));
            sLogger.log(TAG, "New one: "+Arrays.toString(newBloks));

            if(blocksEqual)
                newBlocksMap = blocksMap;

        }
        return newBlocksMap;
    }

    @Override
    public void resetErrorState() {
        // Clears the error state of the blocks only; mError is left unchanged.
        if(!getIsEmpty())
            for (Block b:mBlocks)
                b.resetErrorState();
    }

    @Override
    public JSONObject packToJSON(){
        // With null blocks the result is an empty object; the form error is never written.
        JSONObject formbuilder = new JSONObject();
        if(mBlocks != null) {
            try {
                JSONArray blocks = new JSONArray();
                for (Block b : mBlocks) {
                    blocks.put(b.packToJSON());
                }
                formbuilder.put(API_KEYS.KEY_BLOCKS, blocks);
            } catch (JSONException e) {
                e.printStackTrace();
                sLogger.log(TAG, "Packing form to the JSON...");
                sLogger.log(TAG, e);
            }
        }
        return formbuilder;
    }

    /**
     * Keyed by each block's name, so a later block with the same name overwrites an earlier one; a
     * block that fails is logged and skipped.
     */
    public JSONObject getFilledJSON(){
        JSONObject response = new JSONObject();
        if (mBlocks != null)
        for (Block b:mBlocks) {
            try {
                response.put(b.getFieldValue(), b.getFilledJSON());
            }catch (JSONException e){
                e.printStackTrace();
                sLogger.log(TAG, "Packing JSON Response...");
                sLogger.log(TAG, e);
            }
        }
        return response;
    }

    public List<Block> getBlocks() {
        return mBlocks;
    }

    public FormBuilder(Parcel parcel) {
        // Only the block list is restored, so mError stays null; the read must mirror
        // writeToParcel.
        mBlocks = parcel.readArrayList(Block.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(mBlocks);
    }

    /**
     * Required by Parcelable to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<FormBuilder> CREATOR = new Parcelable.Creator<FormBuilder>() {
        @Override
        public FormBuilder createFromParcel(Parcel parcel) {
            return new FormBuilder(parcel);
        }

        @Override
        public FormBuilder[] newArray(int size) {
            return new FormBuilder[size];
        }
    };

    public  boolean getIsEmpty(){
        return mBlocks == null || mBlocks.size() < 1;
    }

    @Override
    public String toString() {
        String print;
        if(this.getIsEmpty()) {
            print = "FormBuilder without blocks";
        } else {
            print = "Form:";
            for (Block block : this.mBlocks)
                print = print.concat("\n").concat(block.toString());
        }
        return print;
    }

    /**
     * Returns the first field in block order whose name matches ignoring case, skipping empty
     * blocks; returns null when none match.
     */
    public Field getField(String field) {
        if(!this.getIsEmpty())
            for (Block b:this.mBlocks)
                if(!b.getIsEmpty())
                    for (Field f:b.getFields())
                        if(f.getFieldValue().equalsIgnoreCase(field))
                            return f;
        return null;
    }

}
