package com.quabemex.questions.view.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;

import com.quabemex.questions.controller.presenter.FragmentPresenter;
import com.quabemex.questions.view.activity.BaseActivity;

/**
 * Base of every page and dialog fragment. Creates the presenter from {@link #createPresenter()}
 * when first attached and hands it each lifecycle step and result. The instance is retained across
 * configuration changes unless a subclass clears {@link #mRetainable} (nested fragments must).
 */
public abstract class BaseFragment<P extends FragmentPresenter> extends DialogFragment {

    protected P mPresenter;
    protected boolean mRetainable = true;

    protected abstract P createPresenter();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        mPresenter.onAttach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(mRetainable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.onActivityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mPresenter.onDetach();
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    public void showSnackBar(String message) {
        showSnackBar(message, true);
    }

    /**
     * Shows the message from this fragment's view (so over a dialog when shown as one), for a long
     * or a short time; dropped once the view is gone.
     */
    public void showSnackBar(String message, boolean isLong) {
        if (getView() != null) {
            Snackbar.make(getView(), message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is the host activity's; calls while detached (a retained fragment
     * between activities) are dropped.
     */
    public void showProgressDialog() {
        if (getActivity() != null) {
            getBaseActivity().showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() != null) {
            getBaseActivity().hideProgressDialog();
        }
    }

    private BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
