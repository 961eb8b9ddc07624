/*
 * Sends a plain text message. The inherited doAction asks createTypedIdMethod for a method built
 * from the typed id and the message text, and the text and target are logged before the method is
 * built.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessageData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.SendMessageMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.TypedIdMethod;
import com.quabemex.android.sdk.model.TypedId;

public class SendMessageAction extends TypedIdAction {

    private static final String TAG = SendMessageAction.class.getSimpleName();

    private MessageData mMessageData;

    public SendMessageAction(Handler callbackHandler,
                             int callbackCode,
                             ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mMessageData = validateInputData(inputData, MessageData.class);
    }

    @Override
    protected TypedIdMethod createTypedIdMethod(TypedId typedId) {
        // Logs the full message text through the shared logger. The id shown here is read from the
        // message data's own typed id, not from the typedId parameter that the method is built
        // with.
        sLogger.log(TAG, "Send message '" + mMessageData.getMessage() + "' to #" + mMessageData.getTypedId().getId());
        return new SendMessageMethod(typedId, mMessageData.getMessage());
    }
}
