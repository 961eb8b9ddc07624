/*
 * Base for paged fragments. onCreateView inflates the subclass's layout into mRootView without
 * attaching it to the container and then calls initView, so subclasses can find their views there;
 * mRootView is null until then.
 */
package com.quabemex.questions.view.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.questions.controller.presenter.FragmentPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.BaseFragment;

public abstract class PageFragment<PresenterClass extends FragmentPresenter>
  extends BaseFragment<PresenterClass> {
  public static final String ARGS_TITLE = "feed.page.fragment.args.title";
  private static final String TAG = PageFragment.class.getSimpleName();
  private static final Logger sLogger = Logger.getInstance();

  protected ViewGroup mRootView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mRootView = (ViewGroup) inflater.inflate(getLayoutResourceId(), container, false);

    initView();

    return mRootView;
  }

  protected abstract int getLayoutResourceId();

  protected abstract void initView();

  /**
   * Returns null when there is no root view, no view with that id, or a view of another class;
   * otherwise it looks the view up a second time and casts it.
   */
  protected <ViewClass> ViewClass getView(int viewId, Class<ViewClass> clazz) {
    return mRootView == null || !clazz.isInstance(mRootView.findViewById(viewId)) ? null :
      (ViewClass) mRootView.findViewById(viewId);
  }
}
