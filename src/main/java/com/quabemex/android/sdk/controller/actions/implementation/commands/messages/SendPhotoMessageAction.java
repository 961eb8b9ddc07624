/*
 * Sends a message with photos attached. createTypedIdMethod combines the message text, an album id
 * and the photo ids from PhotoMessageData into one send method, which the inherited doAction
 * executes and whose response TypedIdAction evaluates.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.PhotoMessageData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.SendPhotoMessageMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.TypedIdMethod;
import com.quabemex.android.sdk.model.TypedId;

public class SendPhotoMessageAction extends TypedIdAction {

    private PhotoMessageData mPhotoMessageData;

    public SendPhotoMessageAction(Handler callbackHandler,
                                  int callbackCode,
                                  ActionData inputData){
        super(callbackHandler, callbackCode, inputData);
        mPhotoMessageData = validateInputData(inputData, PhotoMessageData.class);
    }

    @Override
    protected TypedIdMethod createTypedIdMethod(TypedId typedId) {
        // The target comes from the photo data's own getTypedId, so the typedId argument supplied
        // by TypedIdAction is not used in this method.
        return new SendPhotoMessageMethod(mPhotoMessageData.getTypedId(), mPhotoMessageData.getMessage(),
                mPhotoMessageData.getAlbumId(), mPhotoMessageData.getPhotoIds());
    }
}
