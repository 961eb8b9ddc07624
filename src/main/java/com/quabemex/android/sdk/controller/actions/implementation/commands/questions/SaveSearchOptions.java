/*
 * Saves the user's question search options by posting them, wrapped in a SearchOptionsRequest, to
 * the search options path. The options arrive as GenericActionData holding a
 * Question.SearchOptions. The constructor validates against the raw GenericActionData class, so
 * the element type is not checked at that point. doAction then aborts, records error data on
 * failure, or sets the success flag; success produces no result data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.api.methods.v6.ConstructedPostMethod;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;
import com.quabemex.android.sdk.controller.api.methods.v6.questions.SearchOptionsRequest;
import com.quabemex.android.sdk.dao.questions.Question;

public class SaveSearchOptions extends BaseApiAction {
    private static final String TAG = SaveSearchOptions.class.getSimpleName();

    private GenericActionData<Question.SearchOptions> mInputData;
    /**
     * Defaults to false, which is what aborted and failed runs report.
     */
    private boolean mSuccess;
    private ActionData mOutputData;


    public SaveSearchOptions(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
        mInputData = validateInputData(anInput, GenericActionData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Execute...");

        if (mInputData == null) {
            sLogger.log(TAG, "There is no options input. Abort");
        } else {
            SearchOptionsRequest request = new SearchOptionsRequest();
            // The options object held by the input becomes the query field of the request body, so
            // the server receives the same Question.SearchOptions instance the caller supplied.
            request.query = mInputData.getData();

            // The TypeToken fixes BaseResponseModel as the parsed type. Only the success flag of
            // the call is used afterwards.
            ConstructedPostMethod<BaseResponseModel> method = new ConstructedPostMethod<>(new TypeToken<BaseResponseModel>() {}, request, "/questions/search/options/");

            sLogger.log(TAG, "Save options:");
            sLogger.log(TAG, request.query.toString());
            executeMethod(method);

            if (method.isSuccessful()) {
                sLogger.log(TAG, "Response code is OK. Looks like action complete.");
                mSuccess = true;
            } else {
                sLogger.log(TAG, "Response code not OK", true);
                mOutputData = createErrorData(method);
            }
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    /**
     * Returns null rather than the validated options, so callers cannot read the submitted options
     * back from this command.
     */
    @Override
    public ActionData getInputData() {
        return null;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
