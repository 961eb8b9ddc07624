package com.quabemex.android.sdk.dao.messages.implementation.messages;

import org.json.JSONObject;

/**
 * Interface for message that contain some extra data (in option field).
 */
public interface OptionalMessage {

    /**
     * Set options for parsing extra data of message.
     *
     * @param options object enclose data, transfer from backend
     */
    void setOptions(JSONObject options);
}
