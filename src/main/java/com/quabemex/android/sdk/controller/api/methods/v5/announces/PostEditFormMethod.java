/*
 * Describes the request that saves an edited announce as a POST to announce/edit/. The body comes
 * from the edit-form request, carrying id and password, and then gains the form's first block
 * under that block's field name, so the server receives the credentials and the new values in one
 * body.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PostEditFormMethod extends GetEditFormMethod
{

    private static final String TAG = "PostEditFormMethod";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private FormBuilder mForm;


    public PostEditFormMethod(String id, String password, FormBuilder form)
    {
        super(id, password);
        mForm = form;
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject data = super.getPostJSONData();

        try
        {
            // Only the first block is sent; the form must hold at least one, or get(0) throws an
            // exception this catch does not handle.
            Block block = mForm.getBlocks().get(0);
            data.put(block.getFieldValue(), block.getFilledJSON());
        } catch (JSONException e)
        {
            e.printStackTrace();
            sLogger.log(TAG, "Paste Form to the post request...");
            sLogger.log(TAG, e);
        }

        return data;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod()
    {
        return "announce/edit/";
    }


}
