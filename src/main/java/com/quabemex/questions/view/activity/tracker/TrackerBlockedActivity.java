/*
 * Shows the screen for a blocked tracker. On create it inflates the layout, sends support-button
 * clicks and back presses to the presenter, and removes the toolbar's navigation icon. The public
 * methods drive the credentials text. displayLoading hides it. displayInfo builds up to three
 * labelled lines from a TrackerBlockInfo and shows them. displayError leaves the view as it is.
 */
package com.quabemex.questions.view.activity.tracker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabemex.android.sdk.dao.security.TrackerBlockInfo;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.tracker.TrackerBlockedPresenter;
import com.quabemex.questions.view.activity.BaseActivity;

public class TrackerBlockedActivity extends BaseActivity<TrackerBlockedPresenter> {
	public static final int REQUEST_CODE = 9558;

	private static final String TAG = TrackerBlockedActivity.class.getSimpleName();

	private TextView mCredentials;

	private Button mSupportBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_tracker_block);

		mCredentials = (TextView) this.findViewById(R.id.tracker_block_credentials);
		mSupportBtn = (Button) this.findViewById(R.id.btn_support);

		mSupportBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onSupportRequest();
			}
		});

		initToolbar();
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		setTitle(getString(R.string.tracker_block_title));
		// Runs after super.initToolbar() so it clears any navigation icon set there, and the
		// toolbar shows no up button.
		mToolbar.setNavigationIcon(null);
	}

	@Override
	protected TrackerBlockedPresenter createPresenter() {
		return new TrackerBlockedPresenter();
	}

	public void displayError() {
	}

	public void displayLoading() {
		mCredentials.setVisibility(View.INVISIBLE);
	}

	public void displayInfo(TrackerBlockInfo info) {
		long anketaValue = info.getAnketaId();
		String trackerValue = info.getTracker();
		String ipValue = info.getIP();
		// Returns before touching the view when there is nothing to show, so after displayLoading
		// the credentials stay invisible.
		if (anketaValue <= 0 && TextUtils.isEmpty(ipValue) && TextUtils.isEmpty(trackerValue)) {
			return;
		}
		String anketaTitle = getString(R.string.tracker_block_credentials_anketa);
		String ipTitle = getString(R.string.tracker_block_credentials_ip);
		String trackerTitle = getString(R.string.tracker_block_credentials_tracker);

		String shortTrackerValue = null;
		if (!TextUtils.isEmpty(trackerValue)) {
			// The short form is the text before the first underscore, an underscore, then the
			// seven characters that end just before the last one. For "abc_0123456789" (length 14)
			// that is "abc" plus substring(6, 13) = "2345678", giving "abc_2345678". The tracker
			// must be at least 8 characters long for the substring bounds to hold.
			shortTrackerValue = trackerValue.split("_")[0];
			String shortCode = trackerValue.substring(trackerValue.length() - 8, trackerValue.length() - 1);
			shortTrackerValue = shortTrackerValue + "_" + shortCode;
		}

		// A newline is added only between entries that are present. The anketa id is shown only
		// when positive.
		StringBuilder builder = new StringBuilder();
		if (anketaValue > 0) {
			builder.append(anketaTitle + ": " + String.valueOf(anketaValue));
		}
		if (!TextUtils.isEmpty(ipValue)) {
			if (builder.length() > 0) builder.append("\n");
			builder.append(ipTitle + ": " + ipValue);
		}
		if (!TextUtils.isEmpty(shortTrackerValue)) {
			if (builder.length() > 0) builder.append("\n");
			builder.append(trackerTitle + ": " + shortTrackerValue);
		}
		mCredentials.setText(builder.toString());
		mCredentials.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back press goes to the presenter instead of finishing the activity directly.
		mPresenter.onBackRequest();
	}
}
