/*
 * Incognito request message whose options JSON Gson maps onto one flag, needApprove, matched by
 * field name.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.Gson;
import com.quabemex.android.sdk.dao.messages.Message;

import org.json.JSONObject;

public class IncognitoRequest extends GsonMessage implements OptionalMessage {

    private IncRequestOptions mOptions;

    @Override
    public Message.MessageType getMessageType() {
        return Message.MessageType.INCOGNITO_REQUEST;
    }

    /**
     * @return True if the incognito request needs approval.
     */
    public boolean needApprove() {
        // Reads the parsed flag directly, so setOptions must have been called before this.
        return mOptions.needApprove;
    }

    @Override
    public void setOptions(JSONObject options) {
        mOptions = new Gson().fromJson(options.toString(), IncRequestOptions.class);
    }

    private class IncRequestOptions {
        public boolean needApprove;
    }
}
