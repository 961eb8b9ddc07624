package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.annotations.SerializedName;

/**
 * Model of the SAVE of question complaint request data
 */
public class PostComplaintCauseRequest extends GetComplaintCausesRequest {

    /**
     * Id of the case of complaint
     */
    @SerializedName("cause")
    public int causeId;

}
