/*
 * Sends a sticker as a POST to the typed path plus /sticker, with only the sticker id in the JSON
 * body.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.model.TypedId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends sticker
 * 
 */
public class SendStickerMethod extends TypedIdMethod {

    private static final String TAG = SendStickerMethod.class.getSimpleName();

    interface Keys {
        String KEY_STICKER_ID = "stickerId";
    }

    private int mStickerId;

    public SendStickerMethod(TypedId typedId, int stickerId) {
        super(typedId);
        mStickerId = stickerId;
    }

    @Override
    public JSONObject getPostJSONData() {
        // Extends TypedIdMethod directly, so no message or id key is added; the id travels only in
        // the path.
        JSONObject result = super.getPostJSONData();

        try {
            result.put(Keys.KEY_STICKER_ID, mStickerId);
        } catch (JSONException e) {
            // A failure is only logged; the returned body may then lack stickerId.
            sLogger.log(TAG, "Error while building post data", e);
        }
        return result;
    }

    @Override
    public String getMethod() {
        // Contact 7 gives contacts/7/sticker.
        return super.getMethod() + "/sticker";
    }

}
