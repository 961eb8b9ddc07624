/*
 * Shows the profile screen by creating a ProfilePresenter and setting the activity_profile layout;
 * no listeners are installed here. EXTRA_PROFILE_ID names an intent key for a profile id.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.ProfilePresenter;
import com.quabemex.questions.intergate.log.Logger;

public class ProfileActivity extends BaseActivity<ProfilePresenter> {

	// -----------------------------------------------------
	// Constants
	// -----------------------------------------------------

	private static final String TAG = ProfileActivity.class.getSimpleName();
	private static final Logger sLogger = Logger.getInstance();

	public static final String EXTRA_PROFILE_ID = "profile.activity.profile.id";


	// -----------------------------------------------------
	// Presenter
	// -----------------------------------------------------

	@Override
	protected ProfilePresenter createPresenter() {
		return new ProfilePresenter();
	}

	// -----------------------------------------------------
	// Life cycle
	// -----------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs before the layout is set, the same order the other activities here
		// use.
		super.onCreate(savedInstanceState);

		// ---

		setContentView(R.layout.activity_profile);

	}
}
