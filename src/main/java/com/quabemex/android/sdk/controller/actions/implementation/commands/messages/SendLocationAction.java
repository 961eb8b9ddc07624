/*
 * Sends a location message to the target named by the typed id. The inherited doAction passes that
 * id to createTypedIdMethod, which adds the message text, latitude and longitude held in the
 * location data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.LocationMessageData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.SendLocationMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.TypedIdMethod;
import com.quabemex.android.sdk.model.TypedId;

public class SendLocationAction extends TypedIdAction {

    private LocationMessageData mMessageData;

    public SendLocationAction(Handler callbackHandler,
                            int callbackCode,
                            ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        // The same input is read again, this time as LocationMessageData, after the superclass has
        // read it as TypedIdData. This field is only assigned once super returns, which works
        // because createTypedIdMethod, its only reader, runs later from doAction.
        mMessageData = validateInputData(inputData, LocationMessageData.class);
    }

    @Override
    protected TypedIdMethod createTypedIdMethod(TypedId typedId) {
        return new SendLocationMethod(typedId, mMessageData.getMessage(), mMessageData.getLatitude(), mMessageData.getLongitude());
    }
}
