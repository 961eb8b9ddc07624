/*
 * Forwards every activity lifecycle callback and result to a presenter built once in onCreate, so
 * screen logic lives in the presenter while the activity owns the views and window helpers. On the
 * way in (start, resume), the framework's super call runs first and the presenter hears second. On
 * the way out (pause, stop, destroy), the presenter runs first, while the activity is still in its
 * earlier state. The resumed flag and the lazily made progress dialog are the only state shared
 * between callbacks and helpers.
 */
package com.quabemex.questions.view.activity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.ActivityPresenter;

/**
 * Base of every screen. Creates the presenter from {@link #createPresenter()} and hands it each
 * lifecycle step and result, and offers the toolbar, progress dialog, snack bar, fragment and
 * soft input helpers the screens and presenters share.
 */
public abstract class BaseActivity<P extends ActivityPresenter> extends AppCompatActivity {

    /**
     * Null until onCreate assigns it, so getPresenter returns null before then.
     */
    protected P mPresenter;
    /**
     * Set only by initToolbar, so it stays null in screens that never call it.
     */
    protected Toolbar mToolbar;

    /**
     * Built on the first showProgressDialog and reused for the rest of the activity's life.
     */
    private ProgressDialog mProgressDialog;
    /**
     * True only between onResume and onPause; isResumedNow reads it so callers can tell whether
     * the screen is in front.
     */
    private boolean mResumed;

    protected abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before setContentView, so createPresenter runs before any
        // view exists and must not look one up.
        mPresenter = createPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is passed on every start, including after onRestart, so the presenter can
        // reach its views.
        mPresenter.onActivityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPresenter.onActivityRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the presenter hears, so isResumedNow already returns true inside
        // onActivityResume.
        mResumed = true;
        mPresenter.onActivityResume();
    }

    @Override
    protected void onPause() {
        // Cleared before the presenter hears, so isResumedNow already returns false inside
        // onActivityPause.
        mResumed = false;
        mPresenter.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPresenter.onActivityStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        hideProgressDialog();
        mPresenter.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Presenters read their extras from getIntent(), so it must return the new intent.
        setIntent(intent);
        mPresenter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The second argument is always null from here.
        mPresenter.onSaveInstanceState(outState, null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPresenter.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Makes the layout's R.id.toolbar the action bar with an up arrow that acts as Back.
     * Subclasses replace the navigation listener where they need another exit.
     */
    protected void initToolbar() {
        // Looks in the content view, so setContentView must come before this call.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this line
        // must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Puts the fragment into R.id.content_fragment_container in place of the one there, tagged
     * with its class simple name.
     */
    public void injectFragment(Fragment fragment) {
        // commitAllowingStateLoss does not throw after onSaveInstanceState, though a swap made
        // then can be lost on restore; the simple-name tag lets the fragment be found with
        // findFragmentByTag.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public boolean isResumedNow() {
        return mResumed;
    }

    public void showProgressDialog() {
        // Non-cancelable, so Back does not close it; only hideProgressDialog or onDestroy does.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was made yet or it is already hidden, so it may be called
        // any number of times.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showSnackBar(String message) {
        // Anchored to android.R.id.content, the root of the activity's content.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public void showSoftInput() {
        // The soft input is shown for the focused view; with nothing focused the call does
        // nothing.
        View focused = getCurrentFocus();
        if (focused != null) {
            getInputMethodManager().showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        // Uses the decor view's window token, so it hides the keyboard whichever view has focus.
        getInputMethodManager().hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
