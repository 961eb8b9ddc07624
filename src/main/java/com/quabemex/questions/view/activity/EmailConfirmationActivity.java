/*
 * Hosts the email-confirmation screen and sends every way of leaving it, toolbar navigation and
 * the system back button, to the presenter's onQuitClick instead of closing directly.
 * showQuitDialog is the public entry that puts the quit confirmation dialog on screen. It reuses
 * an instance already registered under the dialog's tag.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.view.View;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.EmailConfirmationPresenter;
import com.quabemex.questions.view.fragment.registration.RealConfirmationQuitDialog;

public class EmailConfirmationActivity extends BaseActivity<EmailConfirmationPresenter> {

	// -----------------------------------------------------
	// Constants
	// -----------------------------------------------------

	public static final int REQUEST_CODE = 1001;

	// -----------------------------------------------------
	// Overrides
	// -----------------------------------------------------

	@Override
	protected EmailConfirmationPresenter createPresenter() {
		return new EmailConfirmationPresenter();
	}

	// -----------------------------------------------------
	// Life cycle
	// -----------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this, a tap outside a dialog-styled window would finish the activity and skip
		// the quit confirmation path.
		setFinishOnTouchOutside(false);

		setContentView(R.layout.activity_email_confirmation);

		initToolbar();
	}

	// -----------------------------------------------------
	// Toolbar
	// -----------------------------------------------------

	protected void initToolbar() {
		super.initToolbar();

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onQuitClick();
			}
		});
	}

	// -----------------------------------------------------
	// Back btn
	// -----------------------------------------------------

	@Override
	public void onBackPressed() {

		// super is not called, so back never finishes the activity by itself; leaving is decided
		// by the presenter.
		mPresenter.onQuitClick();
	}

	// -----------------------------------------------------
	// Dialogs
	// -----------------------------------------------------

	public void showQuitDialog() {
		RealConfirmationQuitDialog fragment = ((RealConfirmationQuitDialog) getFragmentManager()
			  .findFragmentByTag(RealConfirmationQuitDialog.TAG));

		// Looking the fragment up by tag first keeps a second instance from being created when one
		// is already attached to the fragment manager.
		if (fragment == null) {
			fragment = RealConfirmationQuitDialog.newInstance();
			fragment.show(getFragmentManager(), RealConfirmationQuitDialog.TAG);
		} else {
			fragment.show(getFragmentManager(), RealConfirmationQuitDialog.TAG);
		}
	}
}
