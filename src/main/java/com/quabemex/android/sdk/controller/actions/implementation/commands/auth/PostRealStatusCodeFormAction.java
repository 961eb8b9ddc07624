/*
 * Posts mForm through PostRealStatusFormMethod and turns the parsed reply into a success flag and
 * output data. PostFormAction builds the request with getFormMethod and then passes the parsed
 * response to onResponseParser. That method sets mSuccess and mOutputData, which the caller reads
 * afterwards.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.PostRealStatusFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

public class PostRealStatusCodeFormAction extends PostFormAction {

    public PostRealStatusCodeFormAction(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
    }

    /**
     * Wraps the current mForm, so the fields filled in before the call are the ones that get
     * posted.
     */
    @Override
    protected PostFormMethod getFormMethod() {
        return new PostRealStatusFormMethod(mForm);
    }

    /**
     * The checks run in a fixed order, and later ones overwrite earlier results. A form in error
     * state wins outright. Otherwise a description on the first block marks success, an API error
     * then overrides that with failure, and a success message overrides the block text. For
     * example, a reply with a first-block description and neither error nor message gives success
     * with that description.
     */
    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        sLogger.log("PostFormAction", "Parse response");
        FormBuilder form = parser.getFormBuilder();
        if (form != null && form.getIsInErrorState()) {
            sLogger.log("PostFormAction", "Invalid form inside response, invalid data");
            mSuccess = false;
            mOutputData = new FormBuilderErrorData(parser.getFormBuilder());
        } else {
            if (form != null && !form.getIsInErrorState()) {
                Block zeroBlock = form.getBlocks().get(0);
                if (zeroBlock != null && zeroBlock.getDescription() != null) {
                    sLogger.log("PostFormAction", "Zero block with desc available: " + zeroBlock.getDescription());
                    mSuccess = true;
                    mOutputData = new ApiMessageData(zeroBlock.getDescription());
                }
            }
            if (parser.getError() != null) {
                sLogger.log("PostFormAction", "Error inside response");
                mSuccess = false;
                mOutputData = createErrorData(parser);
            } else {
                if (parser.getSuccessMessage() != null) {
                    mSuccess = true;
                    mOutputData = new ApiMessageData(parser.getSuccessMessage());
                }
                // mSuccess may already be true from the first-block branch even without a success
                // message, so subscriptions start in either case; a reply with an error never gets
                // here.
                if (mSuccess) {
                    subscribeToAllNotifications();
                }
            }
        }
    }
}
