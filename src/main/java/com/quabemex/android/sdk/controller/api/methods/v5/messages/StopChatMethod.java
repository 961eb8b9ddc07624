/*
 * Stops a chat with one contact by a POST to a path built from the contact id, without a request
 * body of its own.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

/**
 * Stops the chat with a contact
 */
public class StopChatMethod extends BaseApiV5Method {

    private static final String TAG = "StopChatMessage";

    private int mContactId;

    public StopChatMethod(int contactId) {
        mContactId = contactId;
    }

    @Override
    public BaseApiMethod.HttpMethod getType() {
        return BaseApiMethod.HttpMethod.POST;
    }

    @Override
    public String getMethod() {
        // Contact 7 gives /contacts/7/stopchat/, with leading and trailing slashes.
        return "/contacts/" + mContactId + "/stopchat/";
    }

}
