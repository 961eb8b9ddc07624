/*
 * Lets the user pick a folder from a spinner and switches the page between loading, data and error
 * panels. initView looks up the views and forwards each spinner selection to the presenter's
 * changeFolder. It also sets up the error widget with a network-error text and a retry button that
 * calls the presenter's refresh. The presenter then drives the screen through showFolders and the
 * three visibility methods, and each of those methods leaves exactly one panel visible.
 */
package com.quabemex.questions.view.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.FoldersPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.adapters.FoldersAdapter;

import java.util.List;

/**
 * Folders fragment.
 */
public class FoldersFragment extends PageFragment<FoldersPresenter> {
  private static final String TAG = FoldersFragment.class.getSimpleName();
  private static final Logger sLogger = Logger.getInstance();

  /**
   * A null bundle is replaced by a new one; otherwise the title is written into the caller's own
   * bundle before it becomes the arguments.
   */
  public static FoldersFragment createInstance(Bundle args, String pageTitle) {
    if (args == null) {
      args = new Bundle();
    }
    args.putString(ARGS_TITLE, pageTitle);

    FoldersFragment instance = new FoldersFragment();
    instance.setArguments(args);
    return instance;
  }

  private AppCompatSpinner mSpinner;

  private View mLoadingView;
  private View mDataView;
  private View mErrorView;

  @Override
  protected void initView() {
    mLoadingView = mRootView.findViewById(R.id.content_page_loading);
    mDataView = mRootView.findViewById(R.id.content_page_data);

    mSpinner = (AppCompatSpinner) mRootView.findViewById(R.id.content_spinner);

    mErrorView = mRootView.findViewById(R.id.content_error);

    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the spinner's adapter being the FoldersAdapter of Folder items that
        // showFolders installs.
        Folder selectedFolder = (Folder) parent.getAdapter().getItem(position);
        mPresenter.changeFolder(selectedFolder);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
      }
    });

    // The error widget here shows only text and a retry button, so its icon is hidden.
    mRootView.findViewById(R.id.widget_empty_content_icon).setVisibility(View.GONE);
    ((TextView) mRootView.findViewById(R.id.widget_empty_content_explain_text))
      .setText(getString(R.string.network_error));
    Button retryBtn = (Button) mRootView.findViewById(R.id.widget_empty_content_fix_btn);
    retryBtn.setText(getString(R.string.btn_label_retry));
    retryBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPresenter.refresh();
      }
    });
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.fragment_folders;
  }

  @Override
  protected FoldersPresenter createPresenter() {
    return new FoldersPresenter();
  }

  public void showFolders(List<Folder> folders) {
    // Only the first call builds the adapter from the given list; later calls ignore their
    // argument and just notify the existing adapter, so the presenter has to update that first
    // list in place.
    if (mSpinner.getAdapter() == null) {
      FoldersAdapter foldersAdapter = new FoldersAdapter(getContext(), folders);
      mSpinner.setAdapter(foldersAdapter);

    } else {
      ((FoldersAdapter) mSpinner.getAdapter()).notifyDataSetChanged();
    }

  }

  public void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    mDataView.setVisibility(View.GONE);
    mErrorView.setVisibility(View.GONE);
  }

  public void hideLoading() {
    mLoadingView.setVisibility(View.GONE);
    mDataView.setVisibility(View.VISIBLE);
    mErrorView.setVisibility(View.GONE);
  }

  public void showError() {
    mErrorView.setVisibility(View.VISIBLE);

    mLoadingView.setVisibility(View.GONE);
    mDataView.setVisibility(View.GONE);
  }
}
