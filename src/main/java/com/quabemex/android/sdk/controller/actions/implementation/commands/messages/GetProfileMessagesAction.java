/*
 * Loads a page of messages for a subject id and turns them into MessengerData. doAction builds the
 * request from the content page data's subject id, offset and size, runs it through executeMethod,
 * and then reads the method's messages parser. The success flag and the result are set only when
 * that parser is present. Messages are sorted with MessagesComparator and logged before the result
 * is built, and the getters expose the flag, the validated input and the result afterwards.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ContentPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessengerData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetProfileMessagesMethod;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.utils.MessagesComparator;

import java.util.Collections;
import java.util.List;

public class GetProfileMessagesAction extends BaseApiAction {

    private static final String TAG = GetProfileMessagesAction.class.getSimpleName();

    /**
     * Starts false and becomes true only when the method produced a messages parser; a present
     * parser counts as success with no further check of the reply.
     */
    private boolean mSucessful;
    private ActionData mOutputData;
    private ContentPageData mContentData;

    public GetProfileMessagesAction(Handler mHandler, int mRequestCode, ActionData mInputData) {
        super(mHandler, mRequestCode, mInputData);
        this.mSucessful = false;
        mContentData = validateInputData(mInputData, ContentPageData.class);
    }

    @Override
    protected void doAction() {
        GetProfileMessagesMethod method = new GetProfileMessagesMethod(mContentData.getSubjectId(), mContentData.getOffset(), mContentData.getSize());
        executeMethod(method);
        if (method.getMessagesParser() != null) {

            mSucessful = true;
            List<Message> messages = method.getMessagesParser().getMessages();
            if (messages != null) {
                // Sorts the parser's list in place. The MessengerData below fetches getMessages()
                // again and gets this order only if the parser returns the same list.
                Collections.sort(messages, new MessagesComparator());
                sLogger.log(TAG, "Messages:");
                for (Message msg : messages) {
                    sLogger.log(TAG, msg.toString());
                }
            } else
                sLogger.log(TAG, "Messages list doesn't available");

            sLogger.log(TAG, "Recipient: " + method.getMessagesParser().getRecipient());

            mOutputData = new MessengerData(method.getMessagesParser().getFolders(), method.getMessagesParser().getMessages(),
                           method.getMessagesParser().getCurrFolder(), method.getMessagesParser().getRecipient());
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return this.mSucessful;
    }

    @Override
    public ActionData getInputData() {
        return this.mContentData;
    }

    @Override
    public ActionData getResultData() {
        return this.mOutputData;
    }
}
