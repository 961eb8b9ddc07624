/*
 * Shows the screen for a deleted profile. The restore button is forwarded to the presenter. Back
 * presses and the toolbar navigation button open a confirmation whose quit choice also goes to the
 * presenter. The confirmation uses the change-profile title and message strings instead of the
 * quit-confirmation strings the other blocking screens use.
 */
package com.quabemex.questions.view.activity.blocking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.blocking.ProfileDeletedPresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;

/**
 * <p/>
 * Activity to show when user's profile has been deleted.
 */
public class ProfileDeletedActivity extends BaseActivity<ProfileDeletedPresenter> {

    public static final int REQUEST_CODE = 1005;

    @Override
    protected ProfileDeletedPresenter createPresenter() {
        return new ProfileDeletedPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_deleted);
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        QuabemexSDK.getInstance().getCurrentUser().getProfile();
    }

    /**
     * Public, with a single View parameter, so it matches the signature a layout onClick attribute
     * needs. It only forwards the restore request to the presenter.
     */
    public void onRestoreClick(View view) {
        mPresenter.onRestoreClick();
    }

    /**
     * super is not called, so the screen stays open until the user confirms quitting in the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * Quit hands over to the presenter. Cancel dismisses the dialog and leaves the user on the
     * restore screen.
     */
    private void showQuitDialog() {
        CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.tip_change_profile_dialog_title));
        builder.setMessage(getString(R.string.tip_change_profile_dialog_message));
        builder.setPositiveButton(getString(R.string.btn_label_quit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.onQuitClick();
            }
        });
        builder.setNegativeButton(getString(R.string.btn_label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
