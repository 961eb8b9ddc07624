/*
 * Base page for a feed shown in a RecyclerView inside a swipe-to-refresh layout, with a full-page
 * loading view and an issue panel for empty or failed results. initView wires the views,
 * pull-to-refresh and a scroll listener that tells the presenter how many items remain past the
 * last visible one, so more data can be loaded before the end. The presenter supplies the list
 * through attachAdapter and moves between states with showLoading, showFeed, showEmptyContent and
 * showErrorContent. Subclasses provide the explanations that fillIssueView turns into text, an
 * optional fix button and an optional icon.
 */
package com.quabemex.questions.view.fragment.main;

import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.GenericFeedPresenter;
import com.quabemex.questions.intergate.log.Logger;

public abstract class GenericFeedFragment<DataClass, PresenterClass extends GenericFeedPresenter>
  extends PageFragment<PresenterClass> {
  private static final String TAG = GenericFeedFragment.class.getSimpleName();
  protected static Logger sLogger = Logger.getInstance();

  protected LinearLayoutManager mLayoutManager;
  protected RecyclerView mRecyclerView;

  protected View mLoadingView;
  protected SwipeRefreshLayout mRefreshLayout;
  protected View mIssueView;

  /**
   * Last visible position already reported; it starts at -1, which is also the layout manager's
   * value when nothing is visible, so an empty list never triggers a report.
   */
  private int mLastVisible = -1;

  @Override
  protected void initView() {
    mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.content_recycle_view);
    mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.layout_swipe_refresh);
    mLoadingView = mRootView.findViewById(R.id.content_page_loading);
    mIssueView = mRootView.findViewById(R.id.widget_empty_content_itself);

    mLayoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(mLayoutManager);

    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(
      getContext(), R.color.accent));
    mRefreshLayout.setOnRefreshListener(mRefreshListener);

    // View.setOnScrollChangeListener exists only from API level 23, so older devices use
    // RecyclerView's own scroll listener; both paths end in updateScrollPosition.
    if (Build.VERSION.SDK_INT >= 23) {
      mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          updateScrollPosition();
        }
      });
    } else {
      mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);

          updateScrollPosition();
        }
      });
    }
  }

  protected void updateScrollPosition() {
    int endsFrom = mLayoutManager.findLastVisibleItemPosition();
    // The presenter is told only when the last visible row changes, not on every pixel scrolled;
    // with 50 items and row 44 last visible it receives 50 - 44 = 6.
    if (endsFrom != mLastVisible) {
      mLastVisible = endsFrom;

      // compute how much item remain until last
      int itemsCount = mLayoutManager.getItemCount();
      mPresenter.onEndIsNear(itemsCount - mLastVisible);
    }
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.fragment_generic_feed;
  }

  public void attachAdapter(RecyclerView.Adapter adapter) {
    mRecyclerView.setAdapter(adapter);
  }

  public void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    mRecyclerView.setVisibility(View.GONE);

    // Pull-to-refresh is disabled while the full-page loading view is shown.
    mRefreshLayout.setEnabled(false);
    mIssueView.setVisibility(View.GONE);
  }

  public void showRefreshProgress() {
    mRefreshLayout.setRefreshing(true);
  }

  public void hideRefreshProgress() {
    mRefreshLayout.setRefreshing(false);
  }

  public void showFeed() {
    mLoadingView.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);

    mRefreshLayout.setEnabled(true);
    mIssueView.setVisibility(View.GONE);
  }

  public void showEmptyContent() {
    fillIssueView(getEmptyContentIssue());

    mLoadingView.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
    // Removing the adapter empties the list behind the issue panel, so the presenter must call
    // attachAdapter again before showFeed can show data.
    mRecyclerView.setAdapter(null);

    mRefreshLayout.setEnabled(true);
    mIssueView.setVisibility(View.VISIBLE);

    hideRefreshProgress();
  }

  public void showErrorContent() {
    fillIssueView(getErrorIssue());

    mLoadingView.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
    mRecyclerView.setAdapter(null);

    mRefreshLayout.setEnabled(true);
    mIssueView.setVisibility(View.VISIBLE);

    hideRefreshProgress();
  }

  protected void fillIssueView(IssueExplain issue) {
    // A null issue leaves the panel with whatever it showed before.
    if (issue != null) {
      TextView textTxtView = (TextView) mIssueView.findViewById(R.id.widget_empty_content_explain_text);
      Button fixBtn = (Button) mIssueView.findViewById(R.id.widget_empty_content_fix_btn);
      ImageView iconImgView = (ImageView) mIssueView.findViewById(R.id.widget_empty_content_icon);

      String explainText = issue.explainText;
      String fixTxt = issue.fixButtonLabel;
      int iconResId = issue.iconResId;

      // A null or empty text or label hides that part, and any icon id of 0 or less hides the
      // icon, as with the -1 used by ContactsFeedFragment.
      int textTxtVisibility = TextUtils.isEmpty(explainText) ? View.GONE : View.VISIBLE;
      int fixBtnVisibility = TextUtils.isEmpty(fixTxt) ? View.GONE : View.VISIBLE;
      int iconVisibility = iconResId <= 0 ? View.GONE : View.VISIBLE;

      if (textTxtView != null) {
        textTxtView.setVisibility(textTxtVisibility);
        textTxtView.setText(explainText);
      }
      if (fixBtn != null) {
        fixBtn.setVisibility(fixBtnVisibility);
        fixBtn.setText(fixTxt);
        // Each call replaces the click listener, and the button calls the same onFixRequest for
        // both the empty and the error issue, with no hint of which one is shown.
        fixBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mPresenter.onFixRequest();
          }
        });
      }
      if (iconImgView != null) {
        iconImgView.setVisibility(iconVisibility);
        if (iconVisibility == View.VISIBLE) {
          iconImgView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
        }
      }
    }
  }

  /**
   * Returns -1 when no row is visible.
   */
  public int getScrollPosition() {
    return mLayoutManager.findFirstVisibleItemPosition();
  }

  public void setScrollPosition(int position) {
    mLayoutManager.scrollToPosition(position);
  }

  /**
   * The returned state belongs to the layout manager and is meant to be passed back to
   * restoreScrollState.
   */
  public Parcelable saveScrollState() {
    return mLayoutManager.onSaveInstanceState();
  }

  public void restoreScrollState(Parcelable state) {
    mLayoutManager.onRestoreInstanceState(state);
  }

  protected abstract IssueExplain getEmptyContentIssue();

  protected abstract IssueExplain getErrorIssue();

  /**
   * An inner class, so each instance is created through a fragment; fields left unset default to
   * null and 0, which hides the matching parts of the panel.
   */
  public class IssueExplain {
    public String explainText;
    public String fixButtonLabel;
    public int iconResId;
  }

  /**
   * Created with the fragment and installed on the refresh layout by initView; a pull then asks
   * the presenter to refresh.
   */
  private SwipeRefreshLayout.OnRefreshListener mRefreshListener =
    new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        mPresenter.onRefreshRequest();
      }
    };
}
