/*
 * Shows a contact's messages as a feed through GenericFeedFragment, with a MessagesPresenter built
 * from the contact id in the arguments, or -1 if that id is absent. Outgoing text reaches the
 * presenter through onNewMessageSent. A host can register a FragmentEventsListener, which is
 * stored here and returned by the getter.
 */
package com.quabemex.questions.view.fragment.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.chat.MessagesPresenter;
import com.quabemex.questions.view.fragment.main.GenericFeedFragment;

public class MessagesFragment extends GenericFeedFragment<Message, MessagesPresenter> {

    public static final String TAG = MessagesFragment.class.getSimpleName();

    public static final String EXTRA_CONTACT_ID = "extra.contact.id";

    private IssueExplain mEmptyContentExplain;

    private IssueExplain mErrorExplain;

    /**
     * Reports a finished chat refresh with the contact and whether more messages remain.
     */
    public interface FragmentEventsListener {
        void onChatRefreshed(Contact contact, boolean hasMoreMessages);
    }

    private FragmentEventsListener mFragmentEventsListener;

    public static MessagesFragment createInstance(final Bundle args) {
        MessagesFragment messagesFragment = new MessagesFragment();
        messagesFragment.setArguments(args);
        return messagesFragment;
    }

    @Override
    protected MessagesPresenter createPresenter() {
        return new MessagesPresenter(getArguments().getInt(EXTRA_CONTACT_ID, -1));
    }

    /**
     * Returns null until initView has run, since both issue fields are only created there.
     */
    @Override
    protected IssueExplain getEmptyContentIssue() {
        return mEmptyContentExplain;
    }

    @Override
    protected IssueExplain getErrorIssue() {
        return mErrorExplain;
    }

    public void onNewMessageSent(final String text) {
        mPresenter.onNewMessageSent(text);
    }

    public void setFragmentEventsListener(final FragmentEventsListener fragmentEventsListener) {
        mFragmentEventsListener = fragmentEventsListener;
    }

    public FragmentEventsListener getFragmentEventsListener() {
        return mFragmentEventsListener;
    }

    /**
     * Builds the issue descriptions that the getters return, and only the error one gets text and
     * a retry label. The layout manager is then reversed, so the first adapter item sits at the
     * bottom of the list.
     */
    @Override
    protected void initView() {
        super.initView();

        mEmptyContentExplain = new IssueExplain();

        mErrorExplain = new IssueExplain();
        mErrorExplain.explainText = getString(R.string.network_error);
        mErrorExplain.fixButtonLabel = getString(R.string.btn_label_retry);
        mErrorExplain.iconResId = -1;

        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).setReverseLayout(true);
    }
}
