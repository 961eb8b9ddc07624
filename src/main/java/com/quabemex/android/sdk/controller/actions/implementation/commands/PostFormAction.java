package com.quabemex.android.sdk.controller.actions.implementation.commands;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

/**
 * This class is combination for all of form actions except commands for getting form like
 * getSignupFrom, getLoginForm and so on.
 */

public abstract class PostFormAction extends BaseApiAction {

    protected final static String TAG = "PostFormAction";

    protected FormBuilder mForm;
    protected ActionData mOutputData;
    protected boolean mSuccess = false;

    public PostFormAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    public PostFormAction(Handler handler, int requestCode, ActionData dataEntity) {
        super(handler, requestCode, dataEntity);

        //
        // Get form from data
        //
        mForm = validateInputData(dataEntity, FormBuilderData.class).getForm();
    }

    @Override
    protected void doAction() {

        // Also covers the two-argument constructor, which never sets mForm. The action then
        // completes as failed with null data.
        if (mForm == null) {
            sLogger.log(TAG, "Form doesn't available!", true);
            return;
        }

        postFormWithMethod(getFormMethod());
    }

    /**
     * Provide method that can form action use for sending POST request
     *
     * @see #postFormWithMethod(BaseApiV5Method)
     */

    protected abstract PostFormMethod getFormMethod();

    /**
     * Execute action with request code and store result data
     */

    protected void postFormWithMethod(BaseApiV5Method formMethod) {

        sLogger.log(TAG, "Do action #" + mRequestCode + " with method " + formMethod.getClass().getSimpleName());

        // Whether to retry after authentication loss is left to getIfNeedRepeat.
        executeMethod(formMethod, getIfNeedRepeat());

        ApiV5ResponseParser parser = formMethod.getResponseParser();

        // A missing parser leaves the action failed with null result data.
        if (parser == null) {
            sLogger.log(TAG, "Parser doesn't available", true);
            return;
        }

        //
        // Notify about complete with success , parse response info and store data
        //
        if (parser.isSuccessful()) {
            // This method never sets mSuccess to true. onResponseParser must set it, along with
            // mOutputData, for the action to report success.
            onResponseParser(parser);
            sLogger.log(TAG, "Complete");
        } else {
            sLogger.log(TAG, "post form error ");
            mSuccess = false;
            // Failure data is built from the parser so the fail callback can receive
            // SDKActionErrorData.
            mOutputData = createErrorData(parser);
        }
    }

    /**
     * Parser form parser when complete execution successful and data was received
     */
    protected abstract void onResponseParser(@NonNull ApiV5ResponseParser parser);

    /**
     * Subclasses can return false to turn off the retry after authentication loss.
     */
    protected boolean getIfNeedRepeat() {
        return true;
    }

    //
    // Return the input data that holds the form
    //
    @Override
    public ActionData getInputData() {
        return mInputData;
    }

    //
    // Report about status of this operation
    //
    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    //
    // Return data complete receiving after execution
    //
    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
