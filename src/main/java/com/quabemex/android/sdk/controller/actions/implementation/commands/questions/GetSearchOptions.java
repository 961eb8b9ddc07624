/*
 * Fetches the search form options for the current user with a GET on the questions search form
 * path and wraps the returned form options as the result. doAction sets mSuccess and mOutputData,
 * and the three getters report them. Before doAction has run, getIsSuccessful is false and
 * getResultData is null.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedGetMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.SearchOptionsResponse;

public class GetSearchOptions extends BaseApiAction {
    private static final String TAG = GetSearchOptions.class.getSimpleName();

    private boolean mSuccess = false;
    private ActionData mOutputData;


    public GetSearchOptions(Handler aHandler, int aCallerCode) {
        super(aHandler, aCallerCode);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");

        // The anonymous TypeToken subclass keeps SearchOptionsResponse as the generic type that
        // the response body is parsed into. The checks below read the method's outcome right after
        // executeMethod returns.
        ConstructedGetMethod<SearchOptionsResponse> method = new ConstructedGetMethod<>(new TypeToken<SearchOptionsResponse>() {}, null, "/questions/search/form/");
        executeMethod(method);

        sLogger.log(TAG, "Load search options for current user");
        // A response counts as valid only when the call succeeded and both the parsed body and its
        // formOptions are present. If any of the three is missing, the command yields error data
        // and mSuccess stays false.
        if (!method.isSuccessful() || method.getResponse() == null || method.getResponse().formOptions == null) {
            sLogger.log(TAG, "Response invalid", true);
            mOutputData = createErrorData(method);
        } else {
            sLogger.log(TAG, "Response valid. There is a options: ");
            sLogger.log(TAG, method.getResponse().formOptions.toString());

            mOutputData = new GenericActionData<>(method.getResponse().formOptions);
            mSuccess = true;
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return null;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
