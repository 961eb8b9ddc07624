/*
 * Hosts a WebView for the tracker update step. It inflates the layout and hands the WebView out
 * through getWebView, which returns null until onCreate has run. Back presses go to the presenter
 * instead of closing the activity.
 */
package com.quabemex.questions.view.activity.tracker;

import android.os.Bundle;
import android.webkit.WebView;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.tracker.TrackerUpdatePresenter;
import com.quabemex.questions.view.activity.BaseActivity;

public class TrackerUpdateActivity extends BaseActivity<TrackerUpdatePresenter> {
	public static final int REQUEST_CODE = 5478;

	private static final String TAG = TrackerUpdateActivity.class.getSimpleName();

	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_tracker_update);

		mWebView = (WebView) this.findViewById(R.id.web_view);
	}

	@Override
	protected TrackerUpdatePresenter createPresenter() {
		return new TrackerUpdatePresenter();
	}

	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public void onBackPressed() {
		mPresenter.onBackRequest();
	}
}
