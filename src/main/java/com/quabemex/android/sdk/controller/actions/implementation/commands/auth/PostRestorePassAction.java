/*
 * Posts the password-restore form through PostRestorePassMethod and maps the reply to a result. A
 * reply without a form counts as success and carries the server's message. A form in error state
 * becomes FormBuilderErrorData with failure, and a valid form becomes FormBuilderData with
 * success, so the caller can show the returned form.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.PostRestorePassMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

/**
 * Restore password form action
 */

public class PostRestorePassAction extends PostFormAction {

    protected static final String TAG = PostRestorePassAction.class.getSimpleName();

    public PostRestorePassAction(Handler mHandler, int mRequestCode) {
        super(mHandler, mRequestCode);
    }

    public PostRestorePassAction(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
    }

    @Override
    protected PostFormMethod getFormMethod() {
        return new PostRestorePassMethod(mForm);
    }

    /**
     * Only the absence of a form decides success in the first branch; the message passed on is
     * whatever getSuccessMessage returns.
     */
    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        if (parser.getFormBuilder() == null) {
            mSuccess = true;
            mOutputData = new ApiMessageData(parser.getSuccessMessage());
        } else if (parser.getFormBuilder() != null) {
            // An error-state form sets mSuccess to false explicitly, which clears any earlier
            // value.
            if (parser.getFormBuilder().getIsInErrorState()) {
                mSuccess = false;
                mOutputData = new FormBuilderErrorData(parser.getFormBuilder());
            } else {
                mSuccess = true;
                mOutputData = new FormBuilderData(parser.getFormBuilder());
            }

        } else {
            mSuccess = false;
            mOutputData = createErrorData(parser);
        }
    }
}
