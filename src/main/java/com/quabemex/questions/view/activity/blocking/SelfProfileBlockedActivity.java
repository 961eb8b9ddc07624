/*
 * Shows the screen for a blocked profile. It lists the possible block reasons from a string array
 * and forwards tech-support taps to the presenter. Back presses and the toolbar navigation button
 * open a quit confirmation, and its quit choice also goes to the presenter.
 */
package com.quabemex.questions.view.activity.blocking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.blocking.SelfProfileBlockedPresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;

/**
 * <p/>
 * Activity to show when user's profile has been blocked.
 */
public class SelfProfileBlockedActivity extends BaseActivity<SelfProfileBlockedPresenter> {

    public static final int REQUEST_CODE = 1003;

    @Override
    protected SelfProfileBlockedPresenter createPresenter() {
        return new SelfProfileBlockedPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_profile_blocked);
        initToolbar();

        // The reasons are joined with a blank line between entries and no trailing separator.
        // Example: ["A","B","C"] becomes "A\n\nB\n\nC". An empty array leaves the text view empty.
        String[] reasons = getResources().getStringArray(R.array.self_profile_blocked_reasons);
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < reasons.length; i++) {
            strBuilder.append(reasons[i]);
            if (i != reasons.length - 1) {
                strBuilder.append("\n\n");
            }
        }

        TextView reasonsView = (TextView) findViewById(R.id.content_text_reasons);
        reasonsView.setText(strBuilder.toString());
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
     * super is not called, so back shows the quit confirmation instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * Quit goes to the presenter. Cancel only dismisses the dialog.
     */
    private void showQuitDialog() {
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
     * Public, with a single View parameter, so it matches the signature a layout onClick attribute
     * needs. It forwards the tap to the presenter.
     */
    public void onTechSupportClick(View view) {
        mPresenter.onTechSupportClick();
    }
}
