package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.annotations.SerializedName;

/**
 * Model of the get complaint causes request data
 */
public class GetComplaintCausesRequest {

    /**
     * Type of the content (in this case it's question)
     */
    public static final String TYPE_QUESTION = "question";

    /**
     * Id of the content to be complaint about
     */
    @SerializedName("entityId")
    public int contentId;

    /**
     * Id of the author of the content
     */
    @SerializedName("violatorId")
    public int contentOwnerId;

    /**
     * Type of the content (in this case it's question)
     * @see #TYPE_QUESTION
     */
    @SerializedName("typeOfEntity")
    public String contentType;

}
