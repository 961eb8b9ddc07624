/*
 * Unpacks one page of a feed result into a FeedCallback call with the page size, offset, total
 * count and items, for any item type.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FeedPageData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public class FeedCallbackAdapter<FeedItemClass> extends GenericCallbackAdapter<BaseCallbacks.FeedCallback<FeedItemClass>> {


    @Override
    protected void onActionSuccess(int actionCode, ActionData data, BaseCallbacks.FeedCallback feedCallback) {
        FeedPageData<FeedItemClass> feedData = validateData(data, FeedPageData.class);


        // A missing page goes through onActionFail, with the data passed as the error only if it
        // is an SDKActionErrorData.
        if(feedData == null){
            onActionFail(actionCode, SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData) data : null, feedCallback);
        }
        else {
            // The callback gets the total result count as maxCount, e.g. a page at offset 20 out
            // of 57 results arrives with offset 20 and maxCount 57.
            feedCallback.onSuccess(
                    actionCode,
                    feedData.getmSize(),
                    feedData.getOffset(),
                    feedData.getTotalResultsCount(),
                    feedData.getItems()
            );
        }
    }

    @Override
    protected void onActionProgress(int actionCode, int progress, BaseCallbacks.FeedCallback callback) {

    }


    @Override
    protected void onActionFail(int actionCode, SDKActionErrorData errorData, BaseCallbacks.FeedCallback feedCallback) {
        feedCallback.onFail(actionCode, errorData);
    }
}
