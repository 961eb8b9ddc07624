/*
 * Inflates the registration layout with a loading view that stays visible until the presenter
 * calls showForm. When the fragment reports completion, the activity opens MainActivity as a fresh
 * task.
 */
package com.quabemex.questions.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.RegistrationPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.registration.RegistrationFragment;

/**
 * Registration screen. Shows a loading view until the registration form is displayed
 * and opens the main screen in a new task once registration is complete.
 */
public class RegistrationActivity extends BaseActivity<RegistrationPresenter>
    implements RegistrationFragment.RegistrationFragmentEventsListener {

    private static final String TAG = RegistrationActivity.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    private View mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_registration);
        initToolbar();

        mLoadingView = findViewById(R.id.content_page_loading);
        // The loader is on from the start, so the form stays covered until showForm runs.
        showPageLoading();
    }

    public void showPageLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showForm() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected RegistrationPresenter createPresenter() {
        return new RegistrationPresenter();
    }

    @Override
    public void onRegistrationComplete() {
        sLogger.log(TAG, "Registration complete successfully");
        Intent startMainIntent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task, including this activity, so
        // Back from the main screen cannot return to registration even though finish is never
        // called.
        startMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMainIntent);
    }

}
