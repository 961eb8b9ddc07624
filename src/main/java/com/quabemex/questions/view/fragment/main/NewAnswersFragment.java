/*
 * Contacts feed for new answers that uses a NewAnswersPresenter, so the parent's folder-id
 * argument is never read. Both explanations are built afresh on every call instead of being the
 * ones the parent prepares in initView.
 */
package com.quabemex.questions.view.fragment.main;

import android.os.Bundle;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.ContactsFeedPresenter;
import com.quabemex.questions.controller.presenter.fragment.main.NewAnswersPresenter;
import com.quabemex.questions.intergate.log.Logger;

/**
 * NewAnswers fragment.
 */
public class NewAnswersFragment extends ContactsFeedFragment {
  private static final String TAG = NewAnswersFragment.class.getSimpleName();
  private static final Logger sLogger = Logger.getInstance();

  /**
   * The title is not used, and args is set exactly as given, even when null.
   */
  public static NewAnswersFragment createInstance(Bundle args, String title) {
    NewAnswersFragment instance = new NewAnswersFragment();
    instance.setArguments(args);

    return instance;
  }

  @Override
  protected IssueExplain getEmptyContentIssue() {
    IssueExplain issue = new IssueExplain();

    // Counts as male only when a profile exists and says so; without a profile the female icon is
    // used.
    boolean male = (QuabemexSDK.getInstance().getCurrentUser().getProfile() != null)
      && QuabemexSDK.getInstance().getCurrentUser().getProfile().isMale();
    int iconResId = male ? R.drawable.ic_contacts_empty_result_m
      : R.drawable.ic_contacts_empty_result_f;
    issue.iconResId = iconResId;
    issue.explainText = getString(R.string.my_answer_contacts_empty_result);

    return issue;
  }

  @Override
  protected IssueExplain getErrorIssue() {
    IssueExplain issue = new IssueExplain();

    // No icon id is set, so it stays 0 and fillIssueView hides the icon.
    issue.fixButtonLabel = getString(R.string.btn_label_retry);
    issue.explainText = getString(R.string.message_connection_issue);

    return issue;
  }

  @Override
  protected NewAnswersPresenter createPresenter() {
    return new NewAnswersPresenter();
  }
}
