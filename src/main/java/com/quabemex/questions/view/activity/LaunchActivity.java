/*
 * Start screen offering sign-in, registration and a row of social-network sign-in buttons. Each
 * click is forwarded to a presenter method, and the presenter drives the UI back through the
 * public show, hide and visibility methods. There are two progress indicators: a main one toggled
 * by showLoading and hideLoading, and one that stands in for the social group while its providers
 * load, swapped by showSocialNetworks and showSocialNetworksLoading. If the activity is launched
 * with FLAG_AUTHORIZATION_LOST set, an informational dialog is shown over the screen.
 */
package com.quabemex.questions.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.LaunchPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;

/**
 * Extending PermissionActivity means the presenter also receives the permission-dialog and
 * permission-result callbacks.
 */
public class LaunchActivity extends PermissionActivity<LaunchPresenter> {

	// -----------------------------------------------------
	// Constants
	// -----------------------------------------------------

	@SuppressWarnings("unused")
	private static final String TAG = LaunchActivity.class.getSimpleName();
	@SuppressWarnings("unused")
	private static final Logger sLogger = Logger.getInstance();

	/**
	 * Boolean intent extra; when true the authorization-lost dialog is shown during creation, and
	 * when absent it defaults to false.
	 */
	public static final String FLAG_AUTHORIZATION_LOST = "extras.flag.authorization.lost";

	// -----------------------------------------------------
	// Views
	// -----------------------------------------------------

	private View mMainProgressView;
	/**
	 * Shown in place of mSocialLayout while social providers load; the two public methods below
	 * always set them to opposite visibilities.
	 */
	private View mVendorsProgressView;
	// -----------------------------------------------------
	private View mSocialLayout;

	// -----------------------------------------------------
	// Overrides
	// -----------------------------------------------------

	@Override
	protected LaunchPresenter createPresenter() {
		return new LaunchPresenter();
	}

	// -----------------------------------------------------
	// Life cycle
	// -----------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	// -----------------------------------------------------
	// UI
	// -----------------------------------------------------

	private void initView() {
		// The content view is set before any findViewById so the lookups below resolve against
		// this layout.
		setContentView(R.layout.activity_launch);
		// -----------------------------------------------------
		// Default
		// -----------------------------------------------------
		final Button authBtn = (Button) findViewById(R.id.btn_auth);
		final Button regBtn = (Button) findViewById(R.id.btn_regstr);
		// -----------------------------------------------------
		// Progress
		// -----------------------------------------------------
		mMainProgressView = findViewById(R.id.progress);
		mVendorsProgressView = findViewById(R.id.launch_vendros_progress);
		// -----
		hideLoading();
		// -----------------------------------------------------
		// Social networks
		// -----------------------------------------------------
		mSocialLayout = findViewById(R.id.launch_social_auth_group);
		// Hidden at first; of the methods here, only showSocialNetworks makes the group visible
		// again.
		mSocialLayout.setVisibility(View.GONE);
		// -----------------------------------------------------
		// Buttons
		// -----------------------------------------------------
		findViewById(R.id.view_mamba).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onMambaClick();
			}
		});

		findViewById(R.id.view_fb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onFbClick();
			}
		});

		findViewById(R.id.view_vk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onVkClick();
			}
		});

		findViewById(R.id.view_g).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onGPlusClick();
			}
		});

		findViewById(R.id.view_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onOkClick();
			}
		});

		findViewById(R.id.view_ya).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onYaClick();
			}
		});

		findViewById(R.id.view_mail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onMailClick();
			}
		});

		findViewById(R.id.view_others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onOtherClick();
			}
		});
		// -----------------------------------------------------
		// Auth & registration
		// -----------------------------------------------------
		authBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onAuthRequest();
			}
		});

		regBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onRegRequest();
			}
		});
		// -----------------------------------------------------
		// Authorization lost
		// -----------------------------------------------------

		if (getIntent().getBooleanExtra(FLAG_AUTHORIZATION_LOST, false)) {
			showAuthorizationLostDialog();
		}
	}

	public void showSocialNetworks() {
		mSocialLayout.setVisibility(View.VISIBLE);
		mVendorsProgressView.setVisibility(View.GONE);
	}

	public void showSocialNetworksLoading() {
		mSocialLayout.setVisibility(View.GONE);
		mVendorsProgressView.setVisibility(View.VISIBLE);
	}

	/**
	 * The id must belong to a view in activity_launch, because the result of findViewById is used
	 * directly.
	 */
	public void setSocialButtonVisible(int id, boolean isVisible) {
		findViewById(id).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void setOtherButtonVisible(boolean isVisible) {
		// GONE rather than INVISIBLE, so the remaining buttons take the freed space instead of
		// leaving a gap.
		findViewById(R.id.view_others).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void showLoading() {
		mMainProgressView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		mMainProgressView.setVisibility(View.GONE);
	}

	private void showAuthorizationLostDialog() {

		// The dialog offers only an OK button that dismisses it; no presenter method is called
		// from it.
		CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder(this);

		builder.setTitle(getString(R.string.tip_authorization_lost_title));

		builder.setMessage(getString(R.string.tip_authorization_lost_message));

		builder.setPositiveButton(getString(R.string.btn_label_ok),
			  new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					  dialog.dismiss();
				  }
			  });

		builder.create().show();
	}
}
