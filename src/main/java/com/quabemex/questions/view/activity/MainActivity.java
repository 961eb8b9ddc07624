/*
 * Main screen: a ViewPager with tabs and a floating action button. The FAB's coordinator behavior
 * is shared with the page adapter, so page changes can act on the FAB. setState switches between
 * Loading, where a loading view hides the pager and the FAB, and Navigation, which shows the
 * pager. FAB clicks go to the presenter as add requests. openNewMatchingDialog shows a matching
 * dialog with a gender-specific title and message.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.MainPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.main.MainScreenPageAdapter;
import com.quabemex.questions.view.fragment.chat.MatchingFragment;
import com.quabemex.questions.view.question.MainPagerFabBehaviour;

public class MainActivity extends BaseActivity<MainPresenter> {

	// -----------------------------------------------------
	// Constants
	// -----------------------------------------------------

	@SuppressWarnings("unused")
	private static final String TAG = MainActivity.class.getSimpleName();
	@SuppressWarnings("unused")
	private static final Logger sLogger = Logger.getInstance();

	// -----------------------------------------------------
	// UI
	// -----------------------------------------------------

	private FloatingActionButton mFab;
	// ---------
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	// -----------------------------------------------------

	private View mLoadingView;

	// -----------------------------------------------------
	// State
	// -----------------------------------------------------

	public enum State {
		Loading, Navigation
	}

	// ----

	private State mCurrState = State.Loading;

	// -----------------------------------------------------
	// Presenter
	// -----------------------------------------------------

	@Override
	protected MainPresenter createPresenter() {
		return new MainPresenter();
	}

	// -----------------------------------------------------
	// Life cycle
	// -----------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_main);

		mLoadingView = findViewById(R.id.content_page_loading);

		mTabLayout = (TabLayout) findViewById(R.id.content_tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.content_view_pager);
		mFab = (FloatingActionButton) findViewById(R.id.content_fab);
		// One behavior instance is attached to the FAB's layout params and also given to the page
		// adapter, so both work on the same object.
		final MainPagerFabBehaviour behaviour = new MainPagerFabBehaviour();

		// The cast requires the FAB to sit directly inside a CoordinatorLayout in activity_main.
		final CoordinatorLayout.LayoutParams fabLp = ((CoordinatorLayout.LayoutParams) mFab.getLayoutParams());
		fabLp.setBehavior(behaviour);

		// ---

		final MainScreenPageAdapter pageAdapter = new MainScreenPageAdapter(mFab, behaviour, getFragmentManager());
		mViewPager.setAdapter(pageAdapter);
		// The adapter also serves as the page-change listener, so page selections reach it
		// directly.
		mViewPager.addOnPageChangeListener(pageAdapter);

		// This must follow setAdapter so the tabs can be built from the adapter's pages.
		mTabLayout.setupWithViewPager(mViewPager);

		// ---

		mFab.setOnClickListener(mFabClickListener);

		// Called by hand because ViewPager does not report the initial page to its listeners; this
		// runs the adapter's page-0 setup.
		pageAdapter.onPageSelected(0);
		// Hidden after the page-0 setup, so the FAB starts hidden whatever that setup did.
		mFab.hide();

		// Creation always ends in Loading; the pager appears only once setState(Navigation) is
		// called.
		setState(State.Loading);
	}

	public void setState(State newState) {
		mCurrState = newState;

		// mCurrState is assigned before the switch, so it holds the requested state even when the
		// default branch does nothing.
		switch (mCurrState) {
		case Loading:
			showLoading();
			break;
		case Navigation:
			showNavigation();
			break;
		default:
			break;
		}
	}

	// -----------------------------------------------------
	// Logic
	// -----------------------------------------------------

	private void showLoading() {
		mViewPager.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
		mFab.setVisibility(View.GONE);
	}

	/**
	 * Leaves the FAB's visibility untouched; showLoading set it to GONE, so it stays hidden unless
	 * other code shows it.
	 */
	private void showNavigation() {
		mViewPager.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.GONE);
	}

	public void openNewMatchingDialog(Profile matchedProfile) {
		sLogger.log(TAG, "Open matching dialog fragment. With profile: " + matchedProfile);
		sLogger.log(TAG, "Activity resumed: " + isResumedNow());

		int resTitle;
		// isMale picks between the _m and _f string resources for both the title and the message,
		// and the profile name fills the format argument of each.
		if (matchedProfile.isMale()) {
			resTitle = R.string.notification_question_matching_title_m;
		} else {
			resTitle = R.string.notification_question_matching_title_f;
		}

		int resMessage = matchedProfile.isMale()
			  ? R.string.notification_question_matching_message_m
			  : R.string.notification_question_matching_message_f;

		final String title = String.format(getResources().getString(resTitle), matchedProfile.getName());
		final String message = String.format(getResources().getString(resMessage), matchedProfile.getName());

		final MatchingFragment fragment = MatchingFragment.createInstance(matchedProfile.getId(), title, message);
		// Shown through the fragment manager under MatchingFragment.TAG.
		fragment.show(getFragmentManager(), MatchingFragment.TAG);
	}

	// -----------------------------------------------------
	// Listeners
	// -----------------------------------------------------

	private View.OnClickListener mFabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Logs the current page index before forwarding; the presenter call itself carries no
			// page number.
			sLogger.log(TAG, "On FAB click, page #" + mViewPager.getCurrentItem());
			mPresenter.onAddRequest();
		}
	};

}
