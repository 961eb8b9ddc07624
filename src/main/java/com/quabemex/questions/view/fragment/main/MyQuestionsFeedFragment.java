/*
 * Feed of the current user's own questions, reusing the questions feed page with a
 * MyQuestionsPresenter. After the parent's initView it replaces the empty-state text, adds a
 * fix-button label and picks an icon by the user's gender.
 */
package com.quabemex.questions.view.fragment.main;

import android.os.Bundle;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.MyQuestionsPresenter;
import com.quabemex.questions.controller.presenter.fragment.main.QuestionsPresenter;

/**
 * MyQuestionsFeed fragment.
 */
public class MyQuestionsFeedFragment extends QuestionsFeedFragment {
  private static final String TAG = MyQuestionsFeedFragment.class.getSimpleName();

  public static MyQuestionsFeedFragment createInstance(Bundle args, String title) {
    if (args == null) {
      args = new Bundle();
    }
    args.putString(ARGS_TITLE, title);

    MyQuestionsFeedFragment instance = new MyQuestionsFeedFragment();
    instance.setArguments(args);

    return instance;
  }

  @Override
  protected void initView() {
    // Runs first, so the values set below overwrite whatever the parent put into the empty-state
    // explanation.
    super.initView();

    mEmptyContentIssue.explainText = getString(R.string.my_questions_feed_empty_content_explain);
    mEmptyContentIssue.fixButtonLabel = getString(R.string.my_questions_feed_empty_content_fix);

    // mIsUserMale comes from the parent class and selects the male or female drawable.
    int iconResId = mIsUserMale ? R.drawable.ic_my_questions_feed_empty_result_m :
      R.drawable.ic_my_questions_feed_empty_result_f;
    mEmptyContentIssue.iconResId = iconResId;
  }

  @Override
  protected QuestionsPresenter createPresenter() {
    return new MyQuestionsPresenter();
  }
}
