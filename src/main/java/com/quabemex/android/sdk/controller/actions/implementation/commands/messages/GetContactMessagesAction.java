/*
 * Loads one page of messages for a subject and packs the folders, messages, current folder and
 * recipient into a MessengerData. The constructor validates the input as ContentPageData. doAction
 * passes its subject id, offset and size to GetContactMessagesMethod and runs it. It then sorts
 * the returned messages with MessagesComparator and logs each one. Success depends only on a
 * messages parser being present, not on whether any messages came back.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ContentPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetContactMessagesMethod;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.utils.MessagesComparator;

import java.util.Collections;
import java.util.List;

public class GetContactMessagesAction extends BaseApiAction {

    private static final String TAG = "GetContactMessages";

    private ActionData mOutputData;
    private boolean mSucessful = false;

    private ContentPageData mPageReguestData;

    public GetContactMessagesAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);

        // The input must be ContentPageData; subject id, offset and size are all read from it when
        // doAction runs.
        mPageReguestData = validateInputData(inputData, ContentPageData.class);
    }

    @Override
    protected void doAction() {
        GetContactMessagesMethod method = new GetContactMessagesMethod(mPageReguestData.getSubjectId(),mPageReguestData.getOffset(),mPageReguestData.getSize());

        executeMethod(method);

        // A parser alone is enough for success. A null message list is only logged and still
        // yields a MessengerData.
        if (method.getMessagesParser() != null) {
            mSucessful = true;
            List<Message> messages = method.getMessagesParser().getMessages();
            if (messages != null) {
                // Sorting happens in place on the list returned by getMessages, before logging, so
                // the log shows the messages in comparator order.
                Collections.sort(messages, new MessagesComparator());
                sLogger.log(TAG, "Messages:");
                for (Message message : messages) {
                    sLogger.log(TAG, message.toString());
                }
            } else {
                sLogger.log(TAG, "Messages doesn't available");
            }
            sLogger.log(TAG, "Recipient: " + method.getMessagesParser().getRecipient());
            // Every part is read from the parser again here rather than from the local list.
            mOutputData = new MessengerData(method.getMessagesParser().getFolders(),
                    method.getMessagesParser().getMessages(), method.getMessagesParser()
                            .getCurrFolder(), method.getMessagesParser().getRecipient());
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSucessful;
    }

    @Override
    public ActionData getInputData() {
        return mPageReguestData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }

}
