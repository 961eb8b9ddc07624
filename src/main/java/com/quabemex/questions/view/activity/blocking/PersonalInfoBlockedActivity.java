/*
 * Shows the screen for a user whose personal info must be filled in again. It receives save
 * callbacks from PersonalInfoBlockedFragment through OnFormSavedListener. The start of a save
 * shows a progress dialog. Completion hides it and then tells this screen's presenter. Back
 * presses and the toolbar navigation button open a quit confirmation, and its quit button is
 * forwarded to the presenter.
 */
package com.quabemex.questions.view.activity.blocking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.blocking.PersonalInfoBlockedPresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;
import com.quabemex.questions.view.fragment.blocking.PersonalInfoBlockedFragment;

/**
 * <p/>
 * Activity to show when personal info is wrong and user needs to fill it in.
 */
public class PersonalInfoBlockedActivity extends BaseActivity<PersonalInfoBlockedPresenter>
        implements PersonalInfoBlockedFragment.OnFormSavedListener {

    public static final int REQUEST_CODE = 1004;

    @Override
    protected PersonalInfoBlockedPresenter createPresenter() {
        return new PersonalInfoBlockedPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_blocked);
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
    }

    /**
     * super is not called, so back never closes the screen directly. It always goes through the
     * quit confirmation.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * Unlike the other blocking screens this method is protected, so a subclass can replace the
     * dialog. Quit goes to the presenter, and cancel just dismisses.
     */
    protected void showQuitDialog() {
        CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.tip_quit_confirmation_title));
        builder.setMessage(getString(R.string.tip_quit_confirmation_description));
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

    /**
     * Called by the form fragment when saving begins. The progress dialog stays up until
     * onFormSaved, or until the form's presenter hides it when saving fails.
     */
    @Override
    public void onFormSavingStart() {
        showProgressDialog();
    }

    /**
     * The progress dialog is hidden before the presenter is told. Whatever the presenter does next
     * therefore starts with no progress dialog on screen.
     */
    @Override
    public void onFormSaved() {
        hideProgressDialog();
        mPresenter.onFormSaved();
    }
}
