/*
 * Posts mForm through PostRealStatusFormMethod and passes the form that comes back to the caller.
 * A returned form in error state becomes FormBuilderErrorData, and a valid one becomes
 * FormBuilderData with success.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.PostRealStatusFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class PostRealStatusPhoneFormAction extends PostFormAction {


    private static final String TAG = PostRealStatusPhoneFormAction.class.getSimpleName();

    public PostRealStatusPhoneFormAction(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
    }

    @Override
    protected PostFormMethod getFormMethod() {
        return new PostRealStatusFormMethod(mForm);
    }

    /**
     * When the reply carries no form, neither mSuccess nor mOutputData is touched, so the action
     * reports whatever they already held. An error-state form also leaves mSuccess unchanged; only
     * a valid form sets it to true.
     */
    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        if (parser.getFormBuilder() != null) {
            sLogger.log(TAG, "Parse response");
            FormBuilder form = parser.getFormBuilder();
            if (form.getIsInErrorState()) {
                sLogger.log(TAG, "Form is in error state");
                mOutputData = new FormBuilderErrorData(form);
            } else {
                sLogger.log(TAG, "Form is not in error state");
                // Only logs whether the returned form has a "code" field; the result does not
                // depend on it.
                sLogger.log(TAG, "Code field available: " + (form.getField("code") != null));

                mOutputData = new FormBuilderData(form);
                mSuccess = true;
            }
        }
    }
}
