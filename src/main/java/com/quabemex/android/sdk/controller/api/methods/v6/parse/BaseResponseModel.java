/*
 * Gson model for the error fields shared by v6 responses; subclasses add their payload. toString
 * gives, for example, "[E1]: Bad input".
 */
package com.quabemex.android.sdk.controller.api.methods.v6.parse;

import com.google.gson.annotations.SerializedName;

public class BaseResponseModel {
    @SerializedName("code")
    public String errorCode;

    @SerializedName("message")
    public String errorMessage;

    @SerializedName("humanMessage")
    public String errorHumanMessage;

    @Override
    public String toString() {
        return "["+ errorCode+"]: " + errorMessage;
    }
}
