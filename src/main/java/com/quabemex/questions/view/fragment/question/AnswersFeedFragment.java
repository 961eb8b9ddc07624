/*
 * Shows the answers to one question as a feed, with AnswersFeedPresenter as its presenter.
 * createInstance stores the question's id, author id, view URL and an is-my flag in the arguments
 * bundle. initView reads the current user's profile to choose a male or female empty-result icon.
 * It then builds the empty-content and connection-error explanations that getEmptyContentIssue and
 * getErrorIssue return. A per-answer popup menu passes a delete choice to the presenter, and
 * showAnswerDeleteSuccess reports the result in a snackbar.
 */
package com.quabemex.questions.view.fragment.question;

import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.questions.Answer;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.question.AnswersFeedPresenter;
import com.quabemex.questions.view.fragment.main.GenericFeedFragment;

/**
 * Fragment for showing answers as a feed list
 */
public class AnswersFeedFragment extends GenericFeedFragment<Answer, AnswersFeedPresenter>{

    public static final String ARGS_QUESTION_ID = "args.question.id";
    public static final String ARGS_QUESTION_AUTHOR_ID = "args.question.author.id";
    public static final String ARGS_QUESTION_IS_MY = "args.question.is.my";
    public static final String ARGS_QUESTION_URL = "args.question.url";
    private static final String TAG = AnswersFeedFragment.class.getSimpleName();
    /**
     * Defaults to true, so the male icon is used when there is no profile or when the profile does
     * not report female.
     */
    protected boolean mIsUserMale = true;
    protected IssueExplain mEmptyContentIssue;
    protected IssueExplain mErrorIssue;
    private IssueExplain mEmptyIssue;

    /**
     * Stores only plain int, boolean and string values taken from the question under the ARGS_*
     * keys, not the Question object itself.
     */
    public static AnswersFeedFragment createInstance(Question question, boolean isMyQuestion){
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_QUESTION_ID, question.getId());
        bundle.putInt(ARGS_QUESTION_AUTHOR_ID, question.getAuthorId());
        bundle.putBoolean(ARGS_QUESTION_IS_MY, isMyQuestion);
        bundle.putString(ARGS_QUESTION_URL, question.getViewUrl());

        AnswersFeedFragment instance = new AnswersFeedFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initView(){
        super.initView();

        // Only a non-null profile that reports female flips the flag. This must run before
        // setIsMyQuestion, which reads mIsUserMale to choose the icon.
        Profile profile = QuabemexSDK.getInstance().getCurrentUser().getProfile();

        if (profile != null) {
            if (profile.isFemale()) {
                mIsUserMale = false;
            }
        }

        // Starts from the not-my-question wording; a later call to setIsMyQuestion(true) replaces
        // it.
        setIsMyQuestion(false);

        // The error explanation pairs the connection-issue message with a retry label, and its
        // icon field is set to -1 rather than a drawable id.
        mErrorIssue = new IssueExplain();
        mErrorIssue.explainText = getResources().getString(R.string.message_connection_issue);
        mErrorIssue.fixButtonLabel = getResources().getString(R.string.btn_label_retry);
        mErrorIssue.iconResId = -1;
    }

    /**
     * Builds a new mEmptyContentIssue on every call instead of editing the old one, so a reference
     * taken earlier keeps its old text. It calls getResources, so the fragment must be attached
     * when this runs.
     */
    public void setIsMyQuestion(boolean isMy){

        int iconResId;
        if(mIsUserMale){
            iconResId = R.drawable.ic_answers_empty_result_m;
        } else {
            iconResId = R.drawable.ic_answers_empty_result_f;
        }

        mEmptyContentIssue = new IssueExplain();
        mEmptyContentIssue.iconResId = iconResId;

        if(isMy){
            mEmptyContentIssue.explainText = getResources().getString(R.string.answers_feed_my_question_empty_content_explain);
            mEmptyContentIssue.fixButtonLabel = getResources().getString(R.string.answers_feed_my_question_empty_content_fix);
        } else {
            mEmptyContentIssue.explainText = getResources().getString(R.string.answers_feed_empty_content_explain);
            mEmptyContentIssue.fixButtonLabel = getResources().getString(R.string.answers_feed_empty_content_fix);
        }
    }

    @Override
    protected IssueExplain getEmptyContentIssue(){
        return mEmptyContentIssue;
    }

    @Override
    protected IssueExplain getErrorIssue(){
        return mErrorIssue;
    }

    @Override
    protected AnswersFeedPresenter createPresenter(){
        return new AnswersFeedPresenter();
    }

    /**
     * Anchors the popup to the given view with right gravity. targetAnswer is final so the
     * anonymous listener can capture it.
     */
    public void openDeleteMenu(View anchor, final Answer targetAnswer){
        PopupMenu menu = new PopupMenu(getActivity(), anchor, Gravity.RIGHT);
        menu.inflate(R.menu.menu_answer_on_my_question_popup);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true only for the delete item; any other item is reported as not
                // handled.
                boolean handled = false;
                if(item.getItemId() == R.id.answer_delete){
                    mPresenter.onDeleteRequest(targetAnswer);
                    handled = true;
                }
                return handled;
            }
        });
        menu.show();
    }

    /**
     * Logs through the shared sLogger, then shows the delete-success message as a snackbar.
     */
    public void showAnswerDeleteSuccess() {
        sLogger.log(TAG, "Show answer delete success");
        showSnackBar(getResources().getString(R.string.message_answer_delete_success));
    }
}
