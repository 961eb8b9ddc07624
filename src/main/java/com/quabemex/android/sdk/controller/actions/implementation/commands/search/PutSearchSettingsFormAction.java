/*
 * Feeds a search-settings form request into the shared GetFormAction flow. The constructor
 * validates the input as SearchSettingsData, and getFormMethod builds the method from that data's
 * form and filter.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.search;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.search.SearchSettingsData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.search.PutSearchSettingsFormMethod;

public class PutSearchSettingsFormAction extends GetFormAction {

    private SearchSettingsData mInputData;

    public PutSearchSettingsFormAction(Handler resultHandler, int requestId, ActionData inputData) {
        super(resultHandler, requestId, inputData);

        // getFormMethod dereferences this value without a null check, so the action requires valid
        // SearchSettingsData as input.
        mInputData = validateInputData(inputData, SearchSettingsData.class);
    }

    @Override
    protected BaseApiV5Method getFormMethod() {
        return new PutSearchSettingsFormMethod(mInputData.getForm(), mInputData.getFilter());
    }

    @Override
    public ActionData getInputData() {
        return mInputData;
    }
}
