/*
 * Lets the user rate the app with a RatingBar and hands the chosen rating to a listener. The
 * positive button is enabled and coloured only while the rating is above zero. Pressing it reports
 * the rating, if a listener is set, and closes the dialog. Title and button texts come from the
 * arguments, falling back to built-in strings.
 */
package com.quabemex.questions.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.view.widgets.RatingBar;

/**
 * Диалог для оценки приложения.
 */
public class EvaluationDialog extends BaseDialog {

    /**
     * Both colours are resolved once, when the class is loaded, from the application context, and
     * are shared by every instance.
     */
    private static final int ENABLED_COLOR = ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.accent);
    private static final int DISABLED_COLOR = ContextCompat.getColor(QuestionsApplication.getInstance(), R.color.controlDisabled);

    public static final String TAG = EvaluationDialog.class.getSimpleName();

    private RatingBar mRatingBar;

    private OnRatingChooseListener mOnRatingChooseListener;

    public static EvaluationDialog createInstance(@NonNull Bundle args) {
        EvaluationDialog dialog = new EvaluationDialog();

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.dialog_rate_app;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRatingBar = (RatingBar) mRootView.findViewById(R.id.rating);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, int rating) {
                // A rating of 0 counts as no choice: with rating 3 the button is enabled in the
                // accent colour, and with 0 it is disabled and greyed.
                mPositiveBtn.setEnabled(rating > 0);
                mPositiveBtn.setTextColor(rating > 0 ? ENABLED_COLOR : DISABLED_COLOR);
            }
        });

        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when no listener has been set, in which case the
                // rating is not passed anywhere.
                if (mOnRatingChooseListener != null) {
                    mOnRatingChooseListener.onRatingChosen(mRatingBar.getRating());
                }

                dismiss();
            }
        });

        return mRootView;
    }

    @Override
    protected void readArgs(@NonNull Bundle args) {
        super.readArgs(args);

        // Each text uses the argument when present and otherwise the default string resource.
        mTitle = args.getString(ARGS_TITLE, getString(R.string.app_rate_dialog_title));

        mPositiveLabel = args.getString(ARGS_POSITIVE_BTN_LABEL, getString(R.string.btn_label_rate));

        mNegativeLabel = args.getString(ARGS_NEGATIVE_BTN_LABEL, getString(R.string.btn_label_later));
    }

    public void setOnRatingChooseListener(OnRatingChooseListener listener) {
        mOnRatingChooseListener = listener;
    }

    public interface OnRatingChooseListener {
        void onRatingChosen(int rating);
    }
}
