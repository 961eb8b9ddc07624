/*
 * Feeds the generic paged presenter with contacts from the current user's questions manager, one
 * page per getAnswersContacts request. Successful pages go through the stored PageReceiver into
 * the base page handling, and failures go to fixError.
 */
package com.quabemex.questions.controller.presenter.fragment.main;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.questions.QuestionsManager;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.main.ContactsFeedFragment;

import java.util.List;

public class NewAnswersPresenter extends ContactsFeedPresenter {

    private static final String TAG = NewAnswersPresenter.class.getSimpleName();
    /**
     * Hides the inherited shared logger with a separate instance inside this class.
     */
    private static final Logger sLogger = new Logger();

    protected GenericFeedPresenter<Contact, ContactsFeedFragment>.PageReceiver mMyReceiver;

    protected BaseCallbacks.FeedCallback<Contact> mContactsCallback = new BaseCallbacks.FeedCallback<Contact>() {
        @Override
        public void onSuccess(int requestCode, int requestSize, int globalOffset, int globalSize, List<Contact> contacts) {
            sLogger.log(getTag(), "On FeedRequest success. Contacts: " + contacts);
            // Passes the returned count, not the requested one. For example, offset 10, 10
            // contacts and global size 25 give 20 < 25, so more pages remain and progress moves to
            // 20.
            mMyReceiver.onNewPage(contacts, globalOffset, contacts.size(), globalSize);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(getTag(), "On FeedRequest error: " + errorData);
            fixError(errorData);
        }
    };

    public NewAnswersPresenter() {
        super(-1);
    }

    @Override
    protected int loadPage(int offset, int count, PageReceiver receiver) {
        sLogger.log(getTag(), "Load page request. Offset / size: " + offset + " / " + count);

        // Replaced on every load, so the callback always feeds the latest receiver.
        mMyReceiver = receiver;
        return getManager().getAnswersContacts(offset, count, mContactsCallback);
    }

    protected QuestionsManager getManager() {
        return QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
    }

    @Override
    protected void cancelRequest(int requestCode) {
        sLogger.log(getTag(), "Cancel request #" + requestCode);
        // Cancels through the actions manager, using the id that loadPage returned.
        getManager().getActionsManager().cancelAction(requestCode);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
