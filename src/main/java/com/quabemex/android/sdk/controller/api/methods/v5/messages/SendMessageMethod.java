/*
 * Posts a text message to a contact or user. The JSON body holds the text and the id under a key
 * chosen by id type, and the path adds /post to the typed base path.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.model.TypedId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a simple text message to contact or user
 * 
 */
public class SendMessageMethod extends TypedIdMethod {

    private static final String TAG = SendMessageMethod.class.getSimpleName();

    interface Keys {
        String KEY_MESSAGE = "message";
        String KEY_CONTACT_ID = "contactId";
        String KEY_USER_ID = "anketaId";
    }

    /**
     * Text message that we want to send
     */
    private String mMessage;

    public SendMessageMethod(TypedId typedId, String message) {
        super(typedId);
        mMessage = message;
    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject result = super.getPostJSONData();

        try {
            result.put(Keys.KEY_MESSAGE, mMessage);
            // CONTACT ids go under contactId; any other type goes under anketaId, so user 42 sends
            // anketaId 42.
            result.put(getTypedId().getType() == TypedId.IdType.CONTACT ? Keys.KEY_CONTACT_ID
                    : Keys.KEY_USER_ID,
                    getTypedId().getId());
        } catch (JSONException e) {
            // The exception is logged and not rethrown, so the caller still gets a body that may
            // lack some fields.
            sLogger.log(TAG, "Error while building post data", e);
        }
        return result;
    }

    @Override
    public String getMethod() {
        // Builds on TypedIdMethod's path: contact 7 gives contacts/7/post.
        return super.getMethod() + "/post";
    }

}
