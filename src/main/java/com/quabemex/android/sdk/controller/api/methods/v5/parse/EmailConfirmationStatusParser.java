/*
 * Reads the email confirmation state from a v5 reply, on top of the common parsing done by the
 * superclass constructor. The whole reply is mapped with Gson onto a small model. Its "tip"
 * becomes the message and its "status" decides confirmation.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;

public class EmailConfirmationStatusParser extends ApiV5ResponseParser {

    private boolean mIsEmailConfirmed;
    private String mMessage;


    public EmailConfirmationStatusParser(ApiResponseParserData apiData) {
        super(apiData);
        parseData();
    }

    private void parseData() {
        // With no JSON, the result stays unconfirmed with a null message.
        if (mJSON == null) {
            return;
        }
        Gson gson = new Gson();
        EmailConfirmationStatus status = gson.fromJson(mJSON.toString(), EmailConfirmationStatus.class);
        mMessage = status.tip;
        // Only status 0 counts as confirmed; Gson leaves a missing "status" at the int default of
        // 0, so a reply without it also reads as confirmed.
        mIsEmailConfirmed = status.status == 0;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isEmailConfirmed() {
        return mIsEmailConfirmed;
    }

    /**
     * Gson model of the confirmation status response; status 0 means confirmed.
     */
    private class EmailConfirmationStatus {
        public String tip;
        public int status;
    }
}
