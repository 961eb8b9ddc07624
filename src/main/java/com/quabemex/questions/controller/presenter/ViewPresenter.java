/*
 * Base presenter holding a view reference and lifecycle flags. onViewCreate stores the view,
 * clears the flags and calls onPresenterStart. onViewStop sets the stopped flag and calls
 * onPresenterStop. onViewDestroyed sets the destroyed flag and drops the view.
 */
package com.quabemex.questions.controller.presenter;

import com.quabemex.questions.intergate.log.Logger;

public abstract class ViewPresenter<ViewClass>{

    protected static final Logger sLogger = Logger.getInstance();
    protected boolean mLogLifecycle = false;

    protected ViewClass mView;
    /**
     * Both flags start true, so a presenter reads as destroyed and stopped until onViewCreate
     * runs.
     */
    protected boolean mViewDestroyed = true;
    protected boolean mViewStopped = true;

    protected void onViewCreate(ViewClass view) {
        sLogger.log(getTag(), "On view create: " + view);
        mView = view;
        mViewDestroyed = false;
        mViewStopped = false;
        onPresenterStart();
    }

    protected abstract void onPresenterStart();
    protected abstract void onPresenterStop();

    protected abstract String getTag();

    protected void onViewStop() {
        sLogger.log(getTag(), "On view stop");
        mViewStopped = true;
        onPresenterStop();
    }

    protected void onViewDestroyed() {
        sLogger.log(getTag(), "On view destroy");

        mViewDestroyed = true;
        mView = null;
    }
}
