/*
 * Fetches a form from the server: doAction sends the API v5 method that a subclass supplies. It
 * records success only when the response holds a form, which is wrapped as FormBuilderData.
 * Otherwise it records failure, with error data when the response holds an error or tips. After
 * doAction, run reports the result flag through the handler.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;

/**
 * It is general class for getting form and extends it with specific type that set up which action need
 * execute.
 */
public abstract class GetFormAction extends BaseApiAction {

    protected final static String TAG = "GetFormAction";

    protected ActionData mOutputData;
    protected boolean mSuccess = false;

    public GetFormAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    public GetFormAction(Handler handler, int requestCode, ActionData dataEntity) {
        super(handler, requestCode, dataEntity);
    }

    @Override
    protected void doAction() {
        // The subclass decides which form is requested.
        BaseApiV5Method formMethod = getFormMethod();
        getFormWithMethod(formMethod);
    }

    //
    // This actions doesn't have any input data
    //
    @Override
    public ActionData getInputData() {
        return null;
    }

    /**
     * Did was success result
     */

    @Override
    public boolean getIsSuccessful() {
        // Stays false unless a form was parsed, so a missing parser counts as failure.
        return mSuccess;
    }

    /**
     * Return data created through execution process
     */

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }

    /**
     * Provide method that can say FormAction what to execute
     */

    protected abstract BaseApiV5Method getFormMethod();

    protected void getFormWithMethod(BaseApiV5Method formMethod) {

        sLogger.log(TAG, "Do action #" + mRequestCode + " with method " + formMethod.getClass().getSimpleName());

        executeMethod(formMethod);

        // With no parser, neither field is set, so the action fails with null result data.
        if (formMethod.getResponseParser() != null) {

            ApiV5ResponseParser parser = formMethod.getResponseParser();
            FormBuilder form = parser.getFormBuilder();

            //
            // Setup result status
            //
            if (form != null) {
                sLogger.log(TAG, "FormAvailable: " + form.toString());
                // Wrapping the form lets the manager pass it to onSuccess as ActionData.
                mOutputData = new FormBuilderData(form);
                mSuccess = true;
            } else {
                // A response with no form, no error and no tips still ends as a failure with null
                // output data. With an error or tips, the error data built here becomes the object
                // that onFail receives.
                if (parser.getError() == null && parser.getTips() == null) {
                    sLogger.log(TAG, "Complete");
                } else {
                    mOutputData = createErrorData(formMethod);
                    sLogger.log(TAG, "Error or tips available " + mOutputData.toString());
                }
            }
        }
    }
}
