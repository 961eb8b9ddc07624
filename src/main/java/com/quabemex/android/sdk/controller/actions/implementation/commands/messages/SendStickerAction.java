/*
 * Sends a sticker to the target named by the typed id. The only extra input is the sticker id,
 * which is read from StickerData and passed together with the id into the send method.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.StickerData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.SendStickerMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.TypedIdMethod;
import com.quabemex.android.sdk.model.TypedId;

public class SendStickerAction extends TypedIdAction {

    private StickerData mStickerData;

    public SendStickerAction(Handler callbackHandler,
                           int callbackCode,
                           ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        // Set after the superclass constructor returns, which works because createTypedIdMethod,
        // the only reader, is called later from doAction.
        mStickerData = validateInputData(inputData, StickerData.class);
    }

    @Override
    protected TypedIdMethod createTypedIdMethod(TypedId typedId) {
        return new SendStickerMethod(typedId, mStickerData.getStickerId());
    }
}
