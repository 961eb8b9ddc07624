/*
 * Shows a feed of Photo items in a three-column grid and swaps in an issue panel when loading
 * fails. The inherited feed machinery drives loading through AlbumsPresenter. initView builds two
 * IssueExplain panels: a connection-failure panel returned by getErrorIssue, and an API-error
 * panel whose text showApiErrorContent fills for each error. The host activity gets add-photo
 * clicks if it implements FragmentEventsListener, and showReasonsDialog lists photo rejection
 * reasons in a dialog that can only be dismissed.
 */
package com.quabemex.questions.view.fragment.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.edit.AlbumsPresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;
import com.quabemex.questions.view.fragment.main.GenericFeedFragment;

public class AlbumsFragment extends GenericFeedFragment<Photo, AlbumsPresenter> {

    public final static String TAG = AlbumsFragment.class.getSimpleName();

    /**
     * Null unless the attached activity implements FragmentEventsListener, and cleared again on
     * detach, so callers of getEventsListener must check for null.
     */
    private FragmentEventsListener mEventsListener;

    /**
     * Both panels are built in initView; until then they are null and any method using them would
     * throw.
     */
    protected IssueExplain mApiErrorIssue;
    protected IssueExplain mUnknownErrorIssue;

    public interface FragmentEventsListener {
        void onAddPhotoClick();
    }

    public static AlbumsFragment createInstance(Bundle args) {
        AlbumsFragment f = new AlbumsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The isInstance check avoids a ClassCastException for hosts that do not take add-photo
        // events.
        if (FragmentEventsListener.class.isInstance(activity)) {
            mEventsListener = (FragmentEventsListener) activity;
        }
    }

    @Override
    public void onDetach() {
        mEventsListener = null;
        super.onDetach();
    }

    @Override
    protected void initView() {
        super.initView();
        // Replaces the inherited layout manager with a grid whose column count comes from
        // getColumnsCount, currently three.
        mLayoutManager = new GridLayoutManager(getContext(), getColumnsCount());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mUnknownErrorIssue = new IssueExplain();
        mUnknownErrorIssue.explainText = getResources().getString(R.string.message_connection_issue);
        mUnknownErrorIssue.fixButtonLabel = getResources().getString(R.string.btn_label_retry);
        mUnknownErrorIssue.iconResId = -1;

        // Its explainText is left unset here; attachApiErrorMessage supplies it for each error.
        mApiErrorIssue = new IssueExplain();
        mApiErrorIssue.fixButtonLabel = getResources().getString(R.string.btn_label_retry);
        mApiErrorIssue.iconResId = -1;
    }

    public void attachApiErrorMessage(String message) {
        mApiErrorIssue.explainText = message;
    }

    /**
     * Clears the adapter so no stale photos stay on screen, keeps the list and pull-to-refresh
     * enabled, and shows the issue panel with the server message, then stops any refresh spinner.
     */
    public void showApiErrorContent(String message) {
        attachApiErrorMessage(message);
        fillIssueView(mApiErrorIssue);

        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setAdapter(null);
        mRefreshLayout.setEnabled(true);
        mIssueView.setVisibility(View.VISIBLE);

        hideRefreshProgress();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_edit_photos;
    }

    /**
     * Each call returns a new panel with default field values.
     */
    @Override
    protected IssueExplain getEmptyContentIssue() {
        return new IssueExplain();
    }

    @Override
    protected IssueExplain getErrorIssue() {
        return mUnknownErrorIssue;
    }

    @Override
    protected AlbumsPresenter createPresenter() {
        return new AlbumsPresenter();
    }

    public int getColumnsCount() {
        return 3;
    }

    public FragmentEventsListener getEventsListener() {
        return mEventsListener;
    }

    public void showReasonsDialog(final Photo photo) {
        // The cast requires the host activity to be a BaseActivity.
        CompatAlertDialogBuilder dialogBuilder = new CompatAlertDialogBuilder((BaseActivity) getActivity());
        String[] reasons = getResources().getStringArray(R.array.photo_rejected_reasons);
        StringBuilder builder = new StringBuilder();
        // Joins the reasons with a blank line between them and none at the end, so [A, B, C]
        // becomes A, blank line, B, blank line, C; an empty array gives an empty message.
        for (int i = 0; i < reasons.length; i++) {
            builder.append(reasons[i]);
            if (i < reasons.length - 1) {
                builder.append("\n\n");
            }
        }
        dialogBuilder.setIcon(-1);
        dialogBuilder.setMessage(builder.toString());
        dialogBuilder.setTitle(getString(R.string.photo_rejected_title));
        dialogBuilder.setPositiveButton(getString(R.string.tip_btn_label_understand), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }
}
