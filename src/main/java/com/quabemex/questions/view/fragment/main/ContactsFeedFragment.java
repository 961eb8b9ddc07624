/*
 * Shows a feed of Contact items for one folder on top of the generic feed page. createInstance
 * stores the folder id and the total count in the argument bundle, and createPresenter later reads
 * the folder id back to build the presenter. The empty and error explanations are filled once in
 * initView and returned unchanged by the two getters, so they have no text if the base class shows
 * either state before initView has run.
 */
package com.quabemex.questions.view.fragment.main;

import android.os.Bundle;

import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.ContactsFeedPresenter;

/**
 * Contacts feed fragment.
 */
public class ContactsFeedFragment extends GenericFeedFragment<Contact, ContactsFeedPresenter> {

  public interface OnContactClickListener {
    void onContactClick(Contact contact);

    void onAvatarClick(Contact contact);
  }

  private static final String ARGS_FOLDER_ID = "args.folder.id";
  private static final String ARGS_FOLDER_TOTAL_COUNT = "args.folder.total.count";

  public static ContactsFeedFragment createInstance(int folderId, int folderTotalCount) {
    Bundle args = new Bundle();
    args.putInt(ARGS_FOLDER_ID, folderId);
    args.putInt(ARGS_FOLDER_TOTAL_COUNT, folderTotalCount);

    ContactsFeedFragment instance = new ContactsFeedFragment();
    instance.setArguments(args);

    return instance;
  }

  /**
   * Only stored and returned here; nothing in this class invokes it.
   */
  private OnContactClickListener mContactClickListener;

  public void setOnContactClickListener(OnContactClickListener listener) {
    mContactClickListener = listener;
  }

  public OnContactClickListener getOnContactClickListener() {
    return mContactClickListener;
  }

  private final IssueExplain mEmptyContentExplain = new IssueExplain();
  private final IssueExplain mErrorExplain = new IssueExplain();

  @Override
  protected void initView() {
    super.initView();
    mEmptyContentExplain.explainText = getString(R.string.messages_empty_content);
    // An icon id of -1 makes the base class's fillIssueView hide the icon, because it treats any
    // id of 0 or less as no icon.
    mEmptyContentExplain.iconResId = -1;

    mErrorExplain.explainText = getString(R.string.network_error);
    mErrorExplain.fixButtonLabel = getString(R.string.btn_label_retry);
    mErrorExplain.iconResId = -1;
  }

  @Override
  protected IssueExplain getEmptyContentIssue() {
    return mEmptyContentExplain;
  }

  @Override
  protected IssueExplain getErrorIssue() {
    return mErrorExplain;
  }

  @Override
  protected ContactsFeedPresenter createPresenter() {
    // Falls back to -1 when the argument is missing, for example when the fragment was built
    // without createInstance; the total count stored next to it is not read here.
    int folderId = getArguments().getInt(ARGS_FOLDER_ID, -1);
    return new ContactsFeedPresenter(folderId);
  }

}
