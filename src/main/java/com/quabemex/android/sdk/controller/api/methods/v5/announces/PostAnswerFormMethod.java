/*
 * Describes the request that submits a filled answer form for one announce as a POST to
 * announce/answer. The announce id travels twice: as the id query parameter inherited from the
 * answer-form request and as id in the JSON body. The body also holds the form's first block under
 * that block's field name.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAnswerFormMethod extends GetAnswerFormMethod
{

    private static final String TAG = "PostAnswerFormMethod";
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Hides the parent's API_KEYS, which is why the announce id key below is named through
     * GetAnswerFormMethod.
     */
    public static class API_KEYS
    {
        public static final String KEY_FORM = "form";
    }

    private String mAnnounceId;
    private FormBuilder mAnswerForm;

    public PostAnswerFormMethod(String announceId, FormBuilder answerForm)
    {
        super(announceId);
        mAnnounceId = announceId;
        mAnswerForm = answerForm;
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
            // The form must hold at least one block; only block 0 is sent, keyed by its own field
            // value.
            Block block = mAnswerForm.getBlocks().get(0);
            data.put(block.getFieldValue(), block.getFilledJSON());
            data.put(GetAnswerFormMethod.API_KEYS.KEY_ANNOUNCE_ID, mAnnounceId);
        } catch (JSONException e)
        {
            e.printStackTrace();
            sLogger.log(TAG, "Paste Form to the post request...");
            sLogger.log(TAG, e);
        }

        sLogger.log(TAG, "Post json: " + data.toString());
        return data;
    }


}
