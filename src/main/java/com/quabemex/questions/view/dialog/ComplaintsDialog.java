/*
 * Shows a list of complaint reasons as radio buttons and records which one the user picks. The
 * factory puts the titles into the fragment arguments, and readArgs reads them back along with
 * fixed title and button labels. onCreateView builds one radio button per title. The positive
 * button stays disabled until a button is clicked, and callers read the choice through
 * getSelectedPosition.
 */
package com.quabemex.questions.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quabemex.questions.R;

/**
 * Диалог выбора причины жалобы.
 */
public class ComplaintsDialog extends BaseDialog {

    public static final String TAG = ComplaintsDialog.class.getSimpleName();

    private static final String ARGS_COMPLAINTS_TITLES = "dialog.args.complaints.titles";

    private String[] mComplaintTitles;

    /**
     * Index of the chosen title in mComplaintTitles, or -1 while nothing has been picked.
     */
    private int mSelectedPosition = -1;

    public static ComplaintsDialog createInstance(@NonNull String[] complaintTitles) {
        ComplaintsDialog dialog = new ComplaintsDialog();

        Bundle args = new Bundle();
        args.putStringArray(ARGS_COMPLAINTS_TITLES, complaintTitles);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_dialog_base;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Nothing is selected yet, so confirming is blocked until the first click on a reason.
        disablePositiveBtn();

        final RadioGroup radioGroup = new RadioGroup(getContext());

        // Buttons are added in the same order as the titles, so a child index in the group equals
        // a title index.
        for (int i = 0, size = mComplaintTitles.length; i < size; i++) {
            final RadioButton radioBtn = (RadioButton) inflater
                    .inflate(R.layout.widget_radio_btn, container, false);
            radioBtn.setText(mComplaintTitles[i]);

            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up from the group rather than captured from i; with
                    // titles {"Spam", "Abuse"} a click on the second button stores 1.
                    mSelectedPosition = radioGroup.indexOfChild(v);
                    enablePositiveBtn();
                }
            });

            radioGroup.addView(radioBtn);
        }

        mScrollContainerView.addView(radioGroup);

        return mRootView;
    }

    @Override
    protected void readArgs(@NonNull Bundle args) {
        super.readArgs(args);

        mTitle = getString(R.string.dialog_complaints_title);
        mPositiveLabel = getString(R.string.btn_label_complain);
        mNegativeLabel = getString(R.string.btn_label_cancel);

        mComplaintTitles = args.getStringArray(ARGS_COMPLAINTS_TITLES);
    }

    @Override
    protected void fillView() {
        super.fillView();

        hideDivider();
    }

    /**
     * Returns -1 if the dialog closed before any reason was clicked.
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    private void enablePositiveBtn() {
        mPositiveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
        mPositiveBtn.setEnabled(true);
    }

    private void disablePositiveBtn() {
        mPositiveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.controlDisabled));
        mPositiveBtn.setEnabled(false);
    }
}
