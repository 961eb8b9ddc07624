/*
 * Sends a wink to the target named by the typed id. It needs no input beyond what TypedIdAction
 * already validates, so it keeps no data of its own and takes all of its result handling from the
 * superclass.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.TypedIdMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.WinkMethod;
import com.quabemex.android.sdk.model.TypedId;

public class WinkAction extends TypedIdAction {

    public WinkAction(Handler callbackHandler,
                        int callbackCode,
                        ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
    }

    @Override
    protected TypedIdMethod createTypedIdMethod(TypedId typedId) {
        return new WinkMethod(typedId);
    }
}
