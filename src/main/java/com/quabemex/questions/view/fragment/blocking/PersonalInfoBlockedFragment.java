/*
 * Screen shown while personal information is blocked: it greets the current user by name, lists
 * the blocking reasons from resources, and offers a tappable support link plus a text field whose
 * content enables the save button. initView looks up every view and attaches all listeners. Link
 * taps, save and retry are passed to the presenter. The show methods switch between the loading,
 * input and error views. A hosting activity that implements the nested listener interface is
 * stored and handed out through getFormSavedListener.
 */
package com.quabemex.questions.view.fragment.blocking;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.blocking.PersonalInfoBlockedPresenter;
import com.quabemex.questions.view.fragment.main.PageFragment;

import java.util.Locale;

/**
 * Fragment implementing personal information blocked screen
 */
public class PersonalInfoBlockedFragment
        extends PageFragment<PersonalInfoBlockedPresenter> {

    /**
     * Resolved once in initView and reused for the icon tint and the save button text color.
     */
    private int mEnabledColor;
    private int mDisabledColor;

    private View mLoadingView;
    private View mInputView;
    private View mErrorView;
    private EditText mInputText;
    private Button mPositiveBtn;

    @Override
    protected PersonalInfoBlockedPresenter createPresenter() {
        return new PersonalInfoBlockedPresenter();
    }

    /**
     * Listener is needed to react on saving form
     */
    public interface OnFormSavedListener {
        /**
         * Being called when form is going to be saved
         */
        void onFormSavingStart();

        /**
         * Being called when form has been saved
         */
        void onFormSaved();
    }

    /**
     * Stays null when the activity does not implement the interface, so callers of
     * getFormSavedListener must check for null.
     */
    private OnFormSavedListener mFormSavedListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (OnFormSavedListener.class.isInstance(activity)) {
            mFormSavedListener = (OnFormSavedListener) activity;
        }
    }

    @Override
    protected void initView() {
        mEnabledColor = ContextCompat.getColor(getContext(), R.color.accent);
        mDisabledColor = ContextCompat.getColor(getContext(), R.color.controlDisabled);

        mLoadingView = mRootView.findViewById(R.id.content_page_loading);
        mErrorView = mRootView.findViewById(R.id.content_page_error);
        mInputView = mRootView.findViewById(R.id.fb_widget_main_container);

        // setup text on static labels
        TextView reasonsTitleText = (TextView) mRootView.findViewById(R.id.reasons_text_title);
        TextView reasonsTitleDescription = (TextView)
                mRootView.findViewById(R.id.reasons_text_description);

        // Each result in this chain is used without a null check, so a current user with a profile
        // must exist when the view is built.
        Profile profile = QuabemexSDK
                .getInstance()
                .getCurrentUser()
                .getProfile();

        // get name and setup title string
        reasonsTitleText.setText(String.format(
                Locale.getDefault(),
                getString(R.string.personal_info_blocked_title),
                profile.getName()));

        // get full list of reason and setup result view
        String[] reasons = getResources().getStringArray(
                R.array.personal_info_blocked_reasons);

        // Joins the reasons with newlines and no trailing one, so {"A","B","C"} becomes "A\nB\nC".
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < reasons.length; i++) {
            strBuilder.append(reasons[i]);
            if (i != reasons.length - 1) {
                strBuilder.append("\n");
            }
        }
        reasonsTitleDescription.setText(strBuilder.toString());

        TextView supportTextView = (TextView)
                mRootView.findViewById(R.id.fb_widget_desc_textview);
        // highlight clickable text fragment
        String raw = getContext().getString(R.string.tip_contact_to_support_team);
        // Two asterisks mark the link text. For "ab*cd*ef", startPos is 2 and endPos is 5 - 1 = 4;
        // after both asterisks are removed, the span [2, 4) covers exactly "cd", because the -1
        // makes up for the first removed marker. The string must contain both markers, since the
        // indexes are taken before the removal.
        int startPos = raw.indexOf("*");
        int endPos = raw.lastIndexOf("*") - 1;
        raw = raw.replace("*", "");

        Spannable span = new SpannableString(raw);
        ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mPresenter.onLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Underline is forced on top of the default link drawing so that the phrase reads
                // as a link.
                ds.setUnderlineText(true);
            }
        };

        span.setSpan(linkSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        supportTextView.setMovementMethod(LinkMovementMethod.getInstance());
        supportTextView.setText(span);

        final ImageView iconView = (ImageView) mRootView.findViewById(R.id.fb_widget_icon);

        mInputText = (EditText) mRootView.findViewById(R.id.fb_widget_edit_text);
        // Capitalizes the first letter of each sentence while the user types.
        mInputText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // change icon color on focus change
        mInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Tints the icon with the accent color while the field has focus, and with the
                // disabled color otherwise.
                iconView.setColorFilter(hasFocus ? mEnabledColor : mDisabledColor);
            }
        });

        // check entered information to allow saving button
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even spaces only, enables saving, and clearing the field
                // disables it again.
                if (s.length() > 0) {
                    enableButton();
                } else {
                    disableButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mPositiveBtn = (Button) mRootView.findViewById(R.id.positive_btn);
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onChangeClick();
            }
        });
        // The button starts disabled until the first text change enables it.
        disableButton();

        Button retryBtn = (Button) mRootView.findViewById(R.id.content_error_btn);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button sits on the error view and hands control back to the presenter.
                mPresenter.onRetry();
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_personal_info_blocked;
    }

    /**
     * Execute operation to show loading view
     */
    public void showLoading() {
        // After each of the three show methods exactly one of the views is visible.
        mLoadingView.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Execute operation to show input view
     */
    public void showInput() {
        mLoadingView.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Execute operation to show error view
     */
    public void showError() {
        mLoadingView.setVisibility(View.GONE);
        mInputView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * @return  value from input field
     */
    public String getName() {
        // Returns the raw field text without trimming, so leading and trailing spaces are kept.
        return mInputText.getText().toString();
    }

    /**
     * @return  reference to the listener about saving data
     */
    public OnFormSavedListener getFormSavedListener() {
        return mFormSavedListener;
    }

    /*
     * Helper method to enable positive button
     */
    private void enableButton() {
        // The text color follows the enabled state using colors resolved in initView, so both
        // helpers must run only after initView.
        mPositiveBtn.setEnabled(true);
        mPositiveBtn.setTextColor(mEnabledColor);
    }

    /*
     * Helper method to disable positive button
     */
    private void disableButton() {
        mPositiveBtn.setEnabled(false);
        mPositiveBtn.setTextColor(mDisabledColor);
    }
}
