/*
 * Loads a page of messenger content for a typed id. createTypedIdMethod builds the request from
 * the page data's typed id, offset and size. onResponse turns a successful MessagesParser reply
 * into MessengerData carrying the folders, messages, current folder, recipient and
 * photo-attachment flag. Messages are sorted with MessagesComparator and logged one per line
 * before the result is built. An unsuccessful reply yields error data with the flag cleared, and a
 * parser of another type changes neither the flag nor the result.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.PageTypedIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetMessagesMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.TypedIdMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessagesParser;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.utils.MessagesComparator;
import com.quabemex.android.sdk.model.TypedId;

import java.util.Collections;
import java.util.List;

public class GetMessagesAction extends TypedIdAction {

    private static final String TAG = GetMessagesAction.class.getSimpleName();

    private PageTypedIdData mPageTypedIdData;

    public GetMessagesAction(Handler handler, int requestCode, ActionData data) {
        super(handler, requestCode, data);
        mPageTypedIdData = validateInputData(data, PageTypedIdData.class);
    }

    @Override
    protected TypedIdMethod createTypedIdMethod(TypedId typedId) {
        // The request takes its typed id from the stored page data, not from the typedId argument
        // the base class passes in.
        return new GetMessagesMethod(mPageTypedIdData.getTypedId(), mPageTypedIdData.getOffset(), mPageTypedIdData.getSize());
    }

    @Override
    protected void onResponse(ApiV5ResponseParser parser) {
        if (MessagesParser.class.isInstance(parser)) {
            MessagesParser messagesParser = (MessagesParser)parser;
            if (parser.isSuccessful()) {
                mSuccess = true;
                List<Message> messages = messagesParser.getMessages();
                if (messages != null) {
                    // The list the parser returned is sorted in place. MessengerData below calls
                    // getMessages() again, so it sees this order only when the parser hands back
                    // that same list.
                    Collections.sort(messages, new MessagesComparator());
                    sLogger.log(TAG, "Messages:");
                    for (Message msg : messages) {
                        sLogger.log(TAG, msg.toString());
                    }
                } else
                    sLogger.log(TAG, "Messages doesn't available");

                sLogger.log(TAG, "Recipient: " + messagesParser.getRecipient());

                mOutputData = new MessengerData(messagesParser.getFolders(), messagesParser.getMessages(),
                        messagesParser.getCurrFolder(), messagesParser.getRecipient(), messagesParser.isPhotoAttachmentsAllow());
            } else {
                mSuccess = false;
                mOutputData = createErrorData(parser);
            }
        }
    }
}
