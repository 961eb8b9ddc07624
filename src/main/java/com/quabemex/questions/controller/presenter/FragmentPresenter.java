/*
 * Base presenter for fragments that maps the fragment's lifecycle calls onto SdkCompatPresenter's
 * view hooks and logs each one when mLogLifecycle is set. onStart passes the view to onViewCreate,
 * onStop calls onViewStop, and onDestroy unregisters data updates before calling onViewDestroyed;
 * the other callbacks only log. Registration for data updates happens in the constructor, so it
 * lasts for the presenter's whole life until onDestroy.
 */
package com.quabemex.questions.controller.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.fragment.BaseFragment;

/**
 * Base fragment presenter. Contains all default functionality implementations that belongs for every fragment.
 */
public abstract class FragmentPresenter<ViewClass extends BaseFragment> extends SdkCompatPresenter<ViewClass> {

    private static final String TAG = FragmentPresenter.class.getSimpleName();

    /* Constructors */

    public FragmentPresenter() {
        super();
        registerDataUpdates();
    }

    /* Api methods */

    public void onAttach() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment attach");
        }
    }

    public void onStart(ViewClass view) {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment start");
        }

        // The view is handed to the base class on each start, not on attach.
        onViewCreate(view);
    }

    public void onActivityCreated() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment activity created");
        }
    }

    public void onResume() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment resume");
        }
    }

    public void onPause() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment pause");
        }
    }

    public void onStop() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment stop");
        }

        onViewStop();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment save instance request");
        }
    }

    public void onDestroy() {
        unregisterDataUpdates();
        onViewDestroyed();

        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment destroy");
        }
    }

    public void onDetach() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment detach");
        }
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On fragment activity result: " + reqCode + ", " + resultCode);
        }
    }

    /* Implementation methods */

    @Override
    protected BaseActivity getOnScreenActivity() {
        // Returns null when the fragment's activity is not a BaseActivity, including when
        // getActivity() returns null, since isInstance is false for null.
        return BaseActivity.class.isInstance(mView.getActivity())
                ? (BaseActivity) mView.getActivity()
                : null;
    }

    @Override
    protected String getTag() {
        // TAG is this base class's name, so subclasses that keep this getTag log as
        // FragmentPresenter; the hash code tells their instances apart.
        return (TAG + "#" + hashCode());
    }
}
