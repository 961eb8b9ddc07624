/*
 * Runs a search built from the filter, navigation and limit in SearchData. It then turns the
 * method's SearchResultParser into either a SearchResultData or error data. Success depends only
 * on whether the parser reports no error. The request's filter is carried into the result next to
 * the parsed search result.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.search;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.search.SearchData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.search.SearchResultData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.search.SearchResultParser;
import com.quabemex.android.sdk.controller.api.methods.v5.search.PutSearchMethod;

/**
 * Action for quabemex search.
 * <p/>
 * Input Action Data type:
 * <li><b>SearchData</b>, contain all needed filters for search</li>
 * <p/>
 * Output Data type:
 * <li><b>SearchResultData</b>, if search success performed <code>getIsSuccessful()</code> will return <b>true</b>
 * and this object will contain quabemex data.</li>
 */
public class PutSearchAction extends BaseApiAction {
    private static final String TAG = PutSearchAction.class.getSimpleName();

    private SearchData mInputData;
    private ActionData mOutputData;
    private boolean mSuccess = false;

    public PutSearchAction(Handler resultHandler, int requestId, ActionData inputData) {
        super(resultHandler, requestId, inputData);

        mInputData = validateInputData(inputData, SearchData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Start search request");

        PutSearchMethod searchMethod = new PutSearchMethod(mInputData.getFilter(), mInputData.getNavigation(),
                mInputData.getLimit());
        executeMethod(searchMethod);

        SearchResultParser parser = searchMethod.getSearchResultParser();

        // When the method leaves no parser, neither branch runs: mSuccess stays false and
        // mOutputData stays null, so callers see a failure without error data.
        if (parser != null) {
            mSuccess = parser.getError() == null;

            if (mSuccess) {
                // The input filter travels with the results, pairing each result set with the
                // filter that produced it.
                mOutputData = new SearchResultData(parser.getSearchResult(), mInputData.getFilter());
            } else {
                mOutputData = createErrorData(parser);
            }
        }
    }


    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        // Returns the validated SearchData, so whoever reads the result can also see the request
        // that produced it.
        return mInputData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
