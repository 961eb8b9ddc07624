/*
 * Shows a WebView for a social network login, with a loading overlay on top. createPresenter
 * builds SocialWebPresenter from the vendor passed in the intent. The WebView is exposed through
 * getWebView, and showLoading and hideLoading toggle the overlay.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.quabemex.android.sdk.dao.auth.OauthVendor;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.SocialWebPresenter;

/**
 * Display social networks login page
 */
public class SocialWebActivity extends BaseActivity<SocialWebPresenter> {

    public static final String EXTRA_VENDOR = "extra.vendor";

    private WebView mWebView;
    private View mLoadingView;

//---------------------------------------------------------------------------------------- Init Functions

    @Override
    protected SocialWebPresenter createPresenter() {
        // getParcelableExtra returns null when EXTRA_VENDOR is absent, and that null goes straight
        // to the presenter.
        OauthVendor vendorValue = getIntent().getParcelableExtra(EXTRA_VENDOR);
        return new SocialWebPresenter(vendorValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_web);
        initToolbar();
        mWebView = (WebView) findViewById(R.id.web_view);
        mLoadingView = findViewById(R.id.content_page_loading);
        // The overlay starts visible and stays up until hideLoading is called.
        showLoading();
    }


//---------------------------------------------------------------------------------------- View Functions

    public WebView getWebView() {
        return mWebView;
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

}
