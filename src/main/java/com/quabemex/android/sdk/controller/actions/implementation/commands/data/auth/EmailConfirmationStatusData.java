/*
 * Carries the result of an email confirmation check as action data: a message and a confirmed
 * flag, both set once in the constructor and only read afterwards.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.auth;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class EmailConfirmationStatusData extends BaseActionData {

    private String mMessage;
    private boolean mIsEmailConfirmed;

    public EmailConfirmationStatusData(String message, boolean isConfirmed) {
        mMessage = message;
        mIsEmailConfirmed = isConfirmed;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isEmailConfirmed() {
        return mIsEmailConfirmed;
    }
}
