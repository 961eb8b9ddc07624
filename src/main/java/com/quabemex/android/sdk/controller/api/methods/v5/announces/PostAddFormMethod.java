/*
 * Describes the request that submits a filled creation form as a POST to announce/add/onestep, the
 * path inherited from the add-form request. The body starts from what the base class builds and
 * gains the form's first block under that block's field name. The reply is read by an
 * AnnounceItemParser, the same parser used when fetching a single announce.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.bbs.AnnounceItemParser;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAddFormMethod extends GetAddAnnounceFormMethod
{

    private static final String TAG = "PostAnswerFormMethod";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private FormBuilder mCreateForm;

    public PostAddFormMethod(FormBuilder createForm)
    {
        mCreateForm = createForm;
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }

    @Override
    public JSONObject getPostJSONData()
    {
        JSONObject data = super.getPostJSONData();

        try
        {
            // Only the first block is sent, keyed by its own field value, so a block whose field
            // value is announce adds announce with the block's filled JSON as value. The form must
            // hold at least one block, since get(0) on an empty list throws an
            // IndexOutOfBoundsException that this catch does not handle.
            Block block = mCreateForm.getBlocks().get(0);
            data.put(block.getFieldValue(), block.getFilledJSON());
        } catch (JSONException e)
        {
            e.printStackTrace();
            sLogger.log(TAG, "Paste Form to the post request...");
            sLogger.log(TAG, e);
        }

        // Logs the whole body, including the filled form values.
        sLogger.log(TAG, "Post json: " + data.toString());
        return data;
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response)
    {
        return new AnnounceItemParser(response);
    }


}
