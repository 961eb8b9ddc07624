/*
 * A question feed page built on the generic feed fragment. initView prepares two explanation
 * objects, one for an empty feed and one for a connection error, and the feed base class reads
 * them through the overridden getters. The empty-feed icon is picked from the current user's
 * gender. The fragment also owns a complaint popup whose menu item ids are complaint ids, so a
 * click passes the id straight to the presenter.
 */
package com.quabemex.questions.view.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.QuestionsPresenter;

import java.util.List;

public class QuestionsFeedFragment extends GenericFeedFragment<Question, QuestionsPresenter> {

    private static final String TAG = QuestionsFeedFragment.class.getSimpleName();

    /**
     * Factory method to create instance of this fragment class. This allow to control initialization.
     *
     * @param args         to init this fragment with.
     * @param headerString this fragment header.
     * @return QuestionsFeedFragment instance.
     */
    public static QuestionsFeedFragment createInstance(Bundle args, String headerString) {
        // A null bundle is replaced with a new one. The title goes under the same key
        // SettingsFragment uses.
        if (args == null) {
            args = new Bundle();
        }

        QuestionsFeedFragment f = new QuestionsFeedFragment();
        args.putString("feed.page.fragment.args.title", headerString);
        f.setArguments(args);
        return f;
    }

    protected IssueExplain mEmptyContentIssue;
    protected IssueExplain mErrorIssue;
    /**
     * This defaults to true, so a missing profile or a non-female profile both select the male
     * icon.
     */
    protected boolean mIsUserMale = true;

    private PopupMenu mOpenedComplaintMenu;

    @Override
    protected void initView() {
        super.initView();

        // This requires the SDK to have a current user; only that user's profile may be null here.
        Profile profile = ((QuabemexSDK.getInstance().getCurrentUser()).getProfile());
        if (profile != null) {
            if (profile.isFemale())
                mIsUserMale = false;
        }

        mEmptyContentIssue = new IssueExplain();
        mEmptyContentIssue.explainText = getResources().getString(R.string.questions_feed_empty_content_explain);
        mEmptyContentIssue.fixButtonLabel = getResources().getString(R.string.questions_feed_empty_content_fix);
        int iconResId = mIsUserMale ? R.drawable.ic_questions_feed_empty_result_m : R.drawable.ic_questions_feed_empty_result_f;
        mEmptyContentIssue.iconResId = iconResId;

        mErrorIssue = new IssueExplain();
        mErrorIssue.explainText = getResources().getString(R.string.message_connection_issue);
        mErrorIssue.fixButtonLabel = getResources().getString(R.string.btn_label_retry);
        // The error explanation gets -1 instead of a drawable id.
        mErrorIssue.iconResId = -1;
    }

    /**
     * The reference is cleared after dismissing, so a second call does nothing.
     */
    public void closeComplaintMenu() {
        if (mOpenedComplaintMenu != null) {
            mOpenedComplaintMenu.dismiss();
            mOpenedComplaintMenu = null;
        }
    }

    public void openComplaintMenu(final View anchor, final List<Question.Complaint> causes) {
        mOpenedComplaintMenu = new PopupMenu(getActivity(), anchor, Gravity.RIGHT);

        mOpenedComplaintMenu.inflate(R.menu.menu_question_complaint_popup);

        sLogger.log(TAG, "There is complaint causes to build: ");

        // Each complaint is appended after the items inflated from the menu resource, with its id
        // used as the menu item id.
        for (Question.Complaint c : causes) {
            sLogger.log(TAG, "#" + c.getId() + ": " + c.getTitle());
            mOpenedComplaintMenu.getMenu().add(Menu.NONE, c.getId(), Menu.NONE, c.getTitle());
        }

        mOpenedComplaintMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mPresenter.onComplaintRequest(item.getItemId());
                // Returning true marks the click as handled.
                return true;
            }
        });

        mOpenedComplaintMenu.show();
    }

    @Override
    protected IssueExplain getEmptyContentIssue() {
        return mEmptyContentIssue;
    }

    @Override
    protected IssueExplain getErrorIssue() {
        return mErrorIssue;
    }

    @Override
    protected QuestionsPresenter createPresenter() {
        return new QuestionsPresenter();
    }
}
