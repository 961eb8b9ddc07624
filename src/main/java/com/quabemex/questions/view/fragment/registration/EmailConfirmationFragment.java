/*
 * Shows the email confirmation page, with EmailConfirmationPresenter as its presenter. initView
 * finds the description TextView and clears the shown flag. showMessage then renders a message
 * there once: it removes the double quotes and makes the text that stood between them bold and
 * accent-colored.
 */
package com.quabemex.questions.view.fragment.registration;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.registration.EmailConfirmationPresenter;
import com.quabemex.questions.view.fragment.main.PageFragment;

/**
 * Fragment for evaluating Email Confirmation status
 */
public class EmailConfirmationFragment extends PageFragment<EmailConfirmationPresenter> {
    public static final String TAG = EmailConfirmationFragment.class.getSimpleName();

    private TextView mDescriptionView;
    /**
     * Guards showMessage. initView resets it to false, so a rebuilt view can show the message
     * again.
     */
    private boolean isMessageShown;

    @Override
    protected EmailConfirmationPresenter createPresenter(){
        return new EmailConfirmationPresenter();
    }

    @Override
    protected void initView() {
        mDescriptionView = (TextView) mRootView.findViewById(R.id.tv_description);
        isMessageShown = false;
    }

    @Override
    protected  int getLayoutResourceId(){
        return R.layout.fragment_email_confirmation;
    }

    /**
     * Only the first call has any effect until initView resets the flag. The message must contain
     * a quote: without one, start is -1, end is -2 and setSpan throws.
     */
    public void showMessage(String message){

        if(!isMessageShown) {

            // Worked example with two quotes: for `to "ab" x`, start is 3 and lastIndexOf gives 6.
            // Removing the opening quote shifts the closing one left by one, so end is 5, and the
            // span [3,5) of `to ab x` covers exactly "ab".
            int start = message.indexOf("\"");
            int end = message.lastIndexOf("\"") - 1;

            SpannableStringBuilder messageStringBuilder = new SpannableStringBuilder(message.replace("\"", ""));

            messageStringBuilder.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Uses the same range as the bold span, so the bold and colored text coincide. The
            // color is resolved from the activity, which must be attached.
            messageStringBuilder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.accent)),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mDescriptionView.setText(messageStringBuilder);

            isMessageShown = true;
        }
    }
}
