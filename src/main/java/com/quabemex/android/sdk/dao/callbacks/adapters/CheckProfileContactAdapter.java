/*
 * Sorts a messenger lookup result into one of three CheckProfileCallback outcomes, based on the
 * recipient carried by the MessengerData.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;

public class CheckProfileContactAdapter extends GenericCallbackAdapter<MessengerCallbacks.CheckProfileCallback> {

    @Override
    protected void onActionSuccess(int actionCode, ActionData data, MessengerCallbacks.CheckProfileCallback callback) {
        // The checks run in this order. No MessengerData fails, with the data as the error if it
        // is an SDKActionErrorData. A missing recipient fails with a null error. A recipient count
        // above 0 is a familiar contact. A count of 0 or less returns only the recipient's profile
        // as unknown, so e.g. a count of 3 calls onFamiliarContact.
        MessengerData messengerData = validateData(data, MessengerData.class);
        if(messengerData == null){
            callback.onFail(actionCode, SDKActionErrorData.class.isInstance(data) ? (SDKActionErrorData) data : null);
        }
        else if(messengerData.getRecipient() == null){
            callback.onFail(actionCode, null);
        }
        else if(messengerData.getRecipient().getCount() > 0){
            callback.onFamiliarContact(actionCode, messengerData.getRecipient());
        }
        else {
            callback.onUnknownContact(actionCode, messengerData.getRecipient().getProfile());
        }
    }

    @Override
    protected void onActionProgress(int actionCode, int progress, MessengerCallbacks.CheckProfileCallback callback) {

    }

    @Override
    protected void onActionFail(int actionCode, SDKActionErrorData errorData, MessengerCallbacks.CheckProfileCallback callback) {
        callback.onFail(actionCode, errorData);
    }
}
