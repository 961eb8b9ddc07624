/*
 * POST whose JSON body is the parent's body plus one entry per form block, keyed by the block's
 * field value and holding that block's filled JSON.
 */
package com.quabemex.android.sdk.controller.api.methods.v5;

import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostFormMethod extends BaseApiV5Method {

	private static final String TAG = "PostFormMethod";
    
    protected FormBuilder mForm;
    
    public PostFormMethod(FormBuilder form) {
        mForm = form;
    }
    
    @Override
	public JSONObject getPostJSONData() {
    	// This body must be non-null when the form has blocks, since each block is put into it.
    	JSONObject postData = super.getPostJSONData();
    	
    	 try {
	        // A missing or empty form is only logged, and the parent's body is returned unchanged.
	        if (mForm == null || mForm.getIsEmpty()) {
	            sLogger.log(TAG, "Post form method doesn't contains FormBuilder", true);
	        } else {
	        
		        for (Block block : mForm.getBlocks()) {
		            postData.put(block.getFieldValue(), block.getFilledJSON());
		        }
	        }
	    } catch (JSONException e) {
	    	// A JSON failure stops the loop at that block, so earlier blocks stay in the returned
	    	// body.
	    	e.printStackTrace();
	        sLogger.log(TAG, "Paste Form to the post request...");
	        sLogger.log(TAG, e);
	    }
    	return postData;
	}
    
    @Override
    public HttpMethod getType() {
        return HttpMethod.POST;
    }
}
