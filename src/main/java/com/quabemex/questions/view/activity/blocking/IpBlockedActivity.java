/*
 * Shows the screen for a blocked IP address. The description text gets one underlined, clickable
 * range, and taps on it go to the presenter. Back presses and the toolbar navigation button open a
 * quit confirmation instead of leaving directly. Every user action is handed to the presenter
 * returned by createPresenter. onCreate inflates the layout before it looks up the description
 * view, because findViewById only finds views that are already inflated.
 */
package com.quabemex.questions.view.activity.blocking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.blocking.IpBlockedPresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;

/**
 * <p/>
 * Activity to show when user's IP address has been blocked.
 */
public class IpBlockedActivity extends BaseActivity<IpBlockedPresenter> {

    public static final int REQUEST_CODE = 1006;

    @Override
    protected IpBlockedPresenter createPresenter() {
        return new IpBlockedPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_blocked);
        initToolbar();

        TextView linkView = (TextView) findViewById(R.id.content_text_description);
        linkifyTermsText(linkView);
    }

    public void onTechSupportClick(View view) {
        mPresenter.onTechSupportClick();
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
     * super is not called, so the activity does not finish on back. The user leaves only through
     * the dialog's quit button, which the presenter handles.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * The link range is marked in the string resource by a pair of asterisks. The asterisks are
     * stripped and the span is placed on the text between them. Example: "Read the *terms*." gives
     * startPos 9 and lastIndexOf 15, so endPos is 14. After stripping, "Read the terms." has
     * "terms" at [9,14). The -1 makes up for the opening asterisk, whose removal shifts the
     * closing position left by one. The offsets assume the string holds exactly one pair.
     */
    private void linkifyTermsText(TextView textView) {
        String raw = getString(R.string.tip_ip_blocked_description);
        int startPos = raw.indexOf("*");
        int endPos = raw.lastIndexOf("*") - 1;

        raw = raw.replace("*", "");

        Spannable span = new SpannableString(raw);
        ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mPresenter.onUserAgreementClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        span.setSpan(linkSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not send taps to ClickableSpan.onClick, so
        // the link would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(span);
    }

    /**
     * Quit hands control to the presenter. Cancel only dismisses the dialog and keeps the user on
     * this screen.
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

}
