/*
 * Shows a profile's greeting as a speech-bubble page, with an edit button for the owner and, when
 * the owner's greeting was rejected, an error-coloured notice whose marked part opens the reasons.
 * showProfile copies the greeting, the rejection flag and the owner flag into fields and rebuilds
 * the page with populate. initView also calls populate, so before any profile arrives the greeting
 * is null and the empty layout is shown. Taps on edit, on the notice and on the dialog buttons are
 * forwarded to GreetingPagePresenter, and showReasonsDialog builds the reasons dialog from a
 * string array.
 */
package com.quabemex.questions.view.fragment.profile;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.profile.GreetingPagePresenter;
import com.quabemex.questions.view.BubbleDrawable;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;

public class GreetingPageFragment extends ProfilePhotoFragment<GreetingPagePresenter> {
    public static final String TAG = GreetingPageFragment.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Copied from the last profile passed to showProfile; populate reads only these fields, not
     * the profile itself.
     */
    private String mGreeting;
    private boolean mIsRejected;
    private boolean mIsSelf;

    public GreetingPageFragment() {
    }

    public static GreetingPageFragment createInstance() {
        return new GreetingPageFragment();
    }

    @Override
    protected GreetingPagePresenter createPresenter() {
        return new GreetingPagePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        populate();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_greeting;
    }

    @Override
    protected int getPageTag() {
        // Stored as the root view's tag by the base class; the main photo page uses 0 and the
        // photo page 1.
        return 2;
    }

    public void showProfile(Profile profile, boolean isSelf) {
        mProfileId = profile.getId();
        mGreeting = profile.getGreeting();
        mIsRejected = profile.isGreetingRejected();
        mIsSelf = isSelf;
        populate();
    }

    protected void populate() {
        // Each call discards the previous content, so repeated populate calls never stack views.
        mRootView.removeAllViews();

        View contentView;
        // TextUtils.isEmpty is true for null as well, so a missing greeting also gives the empty
        // layout.
        if (!TextUtils.isEmpty(mGreeting)) {
            contentView = LayoutInflater.from(mRootView.getContext()).inflate(R.layout.widget_greeting, mRootView, false);
            TextView textView = (TextView) contentView.findViewById(R.id.content_text_view_main);
            // The rejection notice is only for the owner; other viewers see the greeting text
            // alone.
            if (mIsRejected && mIsSelf) {
                showRejectedGreeting(textView);
            } else
                textView.setText(mGreeting);
        } else {
            contentView = LayoutInflater.from(mRootView.getContext()).inflate(R.layout.widget_greeting_empty, mRootView, false);
        }

        // The edit button is looked up in whichever layout was inflated above, and it is visible
        // only to the owner.
        ImageButton editButton = (ImageButton) contentView.findViewById(R.id.edit_image_button);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            editButton.setBackgroundResource(R.drawable.btn_highlight_borderless);
        else
            editButton.setBackgroundResource(R.drawable.btn_highlight);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onEditClick();
            }
        });
        editButton.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);

        BubbleDrawable bubble = new BubbleDrawable();
        contentView.setBackground(bubble);
        mRootView.addView(contentView);
    }

    // The rejection notice marks its clickable part with '*' characters
    private void showRejectedGreeting(TextView textView) {
        // With the greeting "Hi" the prefix has length 4; for a notice "See *why*" the markers sit
        // at 4 and 8, giving span bounds 8 and 12. Replacing each '*' with a space keeps the
        // length, so these offsets still point into the final text.
        String prefix = mGreeting + "\n\n";
        String notice = getString(R.string.profile_greeting_rejected);
        // The notice must contain '*' markers. Only the notice is searched, not the greeting.
        int startIndex = prefix.length() + notice.indexOf("*");
        int endIndex = prefix.length() + notice.lastIndexOf("*");
        String greeting = prefix + notice.replace('*', ' ');

        Spannable profileText = new SpannableString(greeting);

        profileText.setSpan(new StyleSpan(Typeface.BOLD), mGreeting.length() - 1, greeting.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                sLogger.log(TAG, "show dialog");
                mPresenter.onWhyRejectedClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // The link runs from the first marker position to the last, covering the words between
        // them.
        profileText.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(profileText);
        // The whole text, greeting included, and the link are drawn in the error colour.
        int errorColor = ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.controlError);
        textView.setTextColor(errorColor);
        textView.setLinkTextColor(errorColor);
    }

    public void showReasonsDialog() {
        CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder((BaseActivity) getActivity());

        String[] rejectedReasons = getResources().getStringArray(R.array.profile_greeting_rejected_reasons);
        StringBuilder reasonsBuilder = new StringBuilder();
        // Joins the reasons with a blank line between each pair and none after the last: ["A",
        // "B"] gives "A\n\nB".
        for (int i = 0; i < rejectedReasons.length; i++) {
            String reason = rejectedReasons[i];
            reasonsBuilder.append(reason);
            if (i < rejectedReasons.length - 1)
                reasonsBuilder.append("\n\n");
        }
        builder.setIcon(-1);
        builder.setMessage(reasonsBuilder.toString());
        builder.setTitle(getString(R.string.profile_greeting_rejected_title));
        builder.setNegativeButton(getString(R.string.tip_btn_label_understand), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                sLogger.log(TAG, "cancel");
                dialog.dismiss();
            }
        });
        // Change leads to the same edit action as the edit button on the page.
        builder.setPositiveButton(getString(R.string.tip_btn_label_change), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                mPresenter.onEditClick();
            }
        });
        builder.create().show();
    }
}
