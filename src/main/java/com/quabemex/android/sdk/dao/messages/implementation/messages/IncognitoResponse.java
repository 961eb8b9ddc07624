/*
 * Incognito response message; setOptions uses Gson to map the options JSON onto one flag read from
 * the key isApproved.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.messages.Message;

import org.json.JSONObject;

public class IncognitoResponse extends GsonMessage implements OptionalMessage {

    private IncOptions mOptions;

    @Override
    public void setOptions(JSONObject options) {
        mOptions = new Gson().fromJson(options.toString(), IncOptions.class);
    }

    /**
     * @return True if the incognito request was approved, false otherwise or if no options are set.
     */
    public boolean isApproved() {
        // Gives false both when no options were set and when the key was missing, since Gson then
        // leaves the boolean at false.
        return mOptions == null ? false : mOptions.approved;
    }

    @Override
    public Message.MessageType getMessageType() {
        return Message.MessageType.INCOGNITO_RESPONSE;
    }

    private class IncOptions {

        @SerializedName("isApproved")
        private boolean approved;

        IncOptions() {
        }
    }
}
