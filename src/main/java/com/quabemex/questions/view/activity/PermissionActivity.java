/*
 * Base for activities whose presenter handles runtime permissions. It shows an explanation dialog
 * for a permission group and forwards the user's confirm or cancel to the presenter. It also
 * forwards the platform's permission-request results to the presenter.
 */
package com.quabemex.questions.view.activity;

import android.support.annotation.NonNull;

import com.quabemex.questions.controller.presenter.PermissionPresenter;
import com.quabemex.questions.view.dialog.PermissionRequestDialog;

public abstract class PermissionActivity <PresenterClass extends PermissionPresenter> extends BaseActivity<PresenterClass> {

	// -----------------------------------------------------
	// Permissions
	// -----------------------------------------------------

	public void openPermissionRequestDialog(String permissionGroup) {
		final PermissionRequestDialog dialog = PermissionRequestDialog.createInstance(permissionGroup);
		// The shared listener is attached to each new dialog instance before it is shown.
		dialog.setListener(mPermissionDialogListener);
		dialog.show(getFragmentManager(), PermissionRequestDialog.class.getSimpleName());
	}

	private PermissionRequestDialog.Listener mPermissionDialogListener = new PermissionRequestDialog.Listener() {
		@Override
		public void onConfirm(String permissionGroup) {
			mPresenter.onPermissionExplained(permissionGroup);
		}

		@Override
		public void onCancel(String permissionGroup) {
			mPresenter.onPermissionExplainDismiss(permissionGroup);
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// super runs first; then the same request code, permissions and results are passed
		// unchanged to the presenter.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
