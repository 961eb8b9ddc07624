/*
 * Builds and shows tip dialogs that come before a user action, and reports the user's choice
 * through a Listener. Builder maps each AdviceProvider.UseCase to a dialog, choosing gendered
 * images and texts from isMaleContext. UnderstandDialog shows a single positive button, and
 * AbortOrContinueDialog adds a negative one. Accepting records the use case as passed through
 * AdviceProvider before calling onContinue, while cancelling or pressing the negative button calls
 * onAbort. The activity is held weakly, and start only logs when the activity is gone or
 * finishing.
 */
package com.quabemex.questions.controller.event.advice;

import android.content.DialogInterface;

import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;

import java.lang.ref.WeakReference;

/**
 * Advice dialogs
 */
public abstract class Advice {
    private static final String TAG = Advice.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * Start showing advice dialog
     */
    public abstract void start(Listener listener);

    /**
     * Weak so that a pending advice does not keep the activity alive; start checks it before
     * showing anything.
     */
    protected WeakReference<BaseActivity> mActivityWR;

    /**
     * Advice dialog type that can be built
     */
    static class Builder {
        /**
         * Each of the eight use cases gets a dialog that carries that same UseCase, so accepting
         * the dialog marks exactly that case as passed.
         */
        static Advice build(AdviceProvider.UseCase sourceCase, boolean isMaleContext, BaseActivity activity) {
            Advice advice = null;
            switch (sourceCase) {
                case AnswerPostComplete:
                    advice = new UnderstandDialog(
                            activity,
                            isMaleContext ? R.drawable.ic_tip_answer_post_req_male: R.drawable.ic_tip_answer_post_req_female,
                            activity.getString(R.string.tip_answer_post_title),
                            activity.getString(isMaleContext ? R.string.tip_answer_post_message_m: R.string.tip_answer_post_message_f),
                            activity.getString(R.string.tip_btn_label_understand),
                            AdviceProvider.UseCase.AnswerPostComplete);
                    break;
                case AnswerLike:
                    // The negative label comes first and the positive label second, so here Cancel
                    // aborts and the understand label continues.
                    advice = new AbortOrContinueDialog(
                            activity,
                            isMaleContext ? R.drawable.ic_tip_open_profile_male: R.drawable.ic_tip_open_profile_female,
                            activity.getString(R.string.tip_answer_like_title),
                            activity.getString(R.string.tip_answer_like_message),
                            activity.getString(R.string.btn_label_cancel),
                            activity.getString(R.string.tip_btn_label_understand),
                            AdviceProvider.UseCase.AnswerLike);
                    break;
                case QuestionLike:
                    advice = new UnderstandDialog(
                            activity,
                            isMaleContext ? R.drawable.ic_tip_answer_like_male : R.drawable.ic_tip_answer_like_female,
                            activity.getString(R.string.tip_question_like_title),
                            activity.getString(R.string.tip_question_like_message),
                            activity.getString(R.string.tip_btn_label_understand),
                            AdviceProvider.UseCase.QuestionLike);
                    break;
                case AnswerPostRequest:
                    // Cancel becomes the negative button and Send the positive one that continues
                    // the action.
                    advice = new AbortOrContinueDialog(
                            activity,
                            isMaleContext ? R.drawable.ic_tip_open_profile_male: R.drawable.ic_tip_open_profile_female,
                            activity.getString(R.string.tip_answer_post_request_title),
                            activity.getString(isMaleContext ? R.string.tip_answer_post_request_message_m: R.string.tip_answer_post_request_message_f),
                            activity.getString(R.string.btn_label_cancel),
                            activity.getString(R.string.btn_label_send),
                            AdviceProvider.UseCase.AnswerPostRequest);
                    break;
                case ProfileView:
                    advice = new UnderstandDialog(
                            activity,
                            (isMaleContext ? R.drawable.ic_tip_answer_post_req_male: (R.drawable.ic_tip_answer_post_req_female)),
                            activity.getString(R.string.tip_profile_view_title),
                            activity.getString(isMaleContext ? R.string.tip_profile_view_message_m: R.string.tip_profile_view_message_f),
                            activity.getString(R.string.tip_btn_label_understand),
                            AdviceProvider.UseCase.ProfileView);
                    break;

                case PhotoRequired:
                    // Here the understand label is the negative button, which aborts, and add
                    // photo is the positive button, which continues.
                    advice = new AbortOrContinueDialog(
                            activity,
                            isMaleContext ? R.drawable.ic_tip_photo_make_m: R.drawable.ic_tip_photo_make_f,
                            activity.getString(R.string.tip_answer_photo_required_title),
                            activity.getString(R.string.tip_answer_photo_required_message),
                            activity.getString(R.string.tip_btn_label_understand),
                            activity.getString(R.string.tip_btn_label_add_photo),
                            AdviceProvider.UseCase.PhotoRequired);
                    break;
                case PhotoProfits:
                    advice = new AbortOrContinueDialog(
                            activity,
                            isMaleContext ? R.drawable.ic_tip_photo_profit_m: R.drawable.ic_tip_photo_profit_f,
                            activity.getString(R.string.tip_answer_photo_profits_title),
                            activity.getString(R.string.tip_answer_photo_profits_message),
                            activity.getString(R.string.tip_btn_label_understand),
                            activity.getString(R.string.tip_btn_label_add_photo),
                            AdviceProvider.UseCase.PhotoProfits);
                    break;
                case QuestionsCreateLimit:
                    advice = new UnderstandDialog(
                            activity,
                            isMaleContext ? R.drawable.ic_tip_question_create_limit_m: R.drawable.ic_tip_question_create_limit_f,
                            activity.getString(R.string.tip_create_question_limit_title),
                            activity.getString(R.string.tip_create_question_limit_message),
                            activity.getString(R.string.tip_btn_label_understand),
                            AdviceProvider.UseCase.QuestionsCreateLimit);
                    break;
            }
            return advice;
        }
    }
    
    /**
     * Single-button dialog; its fields are protected so AbortOrContinueDialog reuses the same
     * layout setup.
     */
    static class UnderstandDialog extends Advice {
        protected static Logger sLogger = Logger.getInstance();
        private static final String TAG = UnderstandDialog.class.getSimpleName();

        /**
         * Set in start, so callbacks go to the listener of the latest start call.
         */
        protected Listener mListener;
        /**
         * The one-argument constructor leaves this and the fields below at these defaults; only
         * the full constructor fills them.
         */
        protected int iconRes = -1;
        protected String title = null;
        protected String message = null;
        /**
         * Text of the positive button; AbortOrContinueDialog passes its continue label here.
         */
        protected String abortLabel = null;
        protected AdviceProvider.UseCase useCase;

        public UnderstandDialog(BaseActivity activity) {
            super(activity);
        }

        public UnderstandDialog(BaseActivity activity, int iconRes, String title, String message, String abortLabel, AdviceProvider.UseCase useCase) {
            super(activity);

            this.iconRes = iconRes;
            this.title = title;
            this.message = message;
            this.abortLabel = abortLabel;
            this.useCase = useCase;
        }

        /**
         * Start showing advice dialog
         */
        @Override
        public void start(Listener listener) {
            // When the activity is gone or finishing, nothing is shown and the listener is neither
            // stored nor called.
            if (mActivityWR.get() != null && !mActivityWR.get().isFinishing()) {
                mListener = listener;

                // Creating and configuring the builder are separate hooks, so subclasses can add
                // buttons after the base setup.
                CompatAlertDialogBuilder builder = createBuilder(mActivityWR.get());
                configureBuilder(builder);

                builder.create().show();
            } else {
                sLogger.log(getTag(), "Advice for finishing activity. Abort");
            }
        }

        protected CompatAlertDialogBuilder createBuilder(BaseActivity activity) {
            return new CompatAlertDialogBuilder(activity);
        }

        protected void configureBuilder(CompatAlertDialogBuilder builder) {
            builder.setLayoutResourceId(R.layout.advice_dialog);
            builder.setIcon(iconRes);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(abortLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onPositiveChoose();
                }
            });
            // A cancelled dialog reaches onCancel and then onAbort without marking the advice as
            // passed.
            builder.setCancelable(true);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    UnderstandDialog.this.onCancel();
                }
            });
        }

        protected void onCancel() {
            sLogger.log(getTag(), "On user cancel advice");

            if (mListener != null) {
                mListener.onAbort();
            }
        }

        /**
         * The use case is marked passed and saved before the listener runs, so an isAdviceRequired
         * check made inside onContinue already sees it as passed. PhotoRequired and ProfileView
         * are the exception, since they are shown every time.
         */
        protected void onPositiveChoose() {
            sLogger.log(getTag(), "On user accept advice");

            AdviceProvider.getInstance().onAdvicePassed(useCase);
            if (mListener != null) {
                mListener.onContinue();
            }
        }

        /**
         * Overridden so that log lines name the concrete dialog class.
         */
        protected String getTag() {
            return TAG;
        }
    }

    /**
     * Two-button dialog: the positive button continues, while the negative button and cancel both
     * abort.
     */
    static class AbortOrContinueDialog extends UnderstandDialog {
        private static final String TAG = AbortOrContinueDialog.class.getSimpleName();

        /**
         * Kept separate from the inherited abortLabel, which holds the continue text; this field
         * labels the negative button.
         */
        private String abortLabel;

        public AbortOrContinueDialog(BaseActivity activity, int iconRes, String title, String message, String abortLabel, String continueLabel, AdviceProvider.UseCase useCase) {
            // The continue label is passed up as the parent's positive-button text.
            super(activity, iconRes, title, message, continueLabel, useCase);

            this.abortLabel = abortLabel;
        }

        @Override
        protected void configureBuilder(CompatAlertDialogBuilder builder) {
            // The base setup runs first, and then the negative button is added on top.
            super.configureBuilder(builder);

            builder.setNegativeButton(abortLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onNegativeChoose();
                }
            });
        }

        @Override
        protected void onCancel() {
            sLogger.log(getTag(), "On user cancel advice");

            if (mListener != null) {
                mListener.onAbort();
            }
        }

        /**
         * The negative button acts like a cancel: onAbort is called and no pass state is recorded.
         */
        protected void onNegativeChoose() {
            onCancel();
        }

        @Override
        protected String getTag() {
            return TAG;
        }
    }

    /**
     * Subclasses call this, so mActivityWR is set before start reads it.
     */
    public Advice(BaseActivity activity) {
        mActivityWR = new WeakReference<>(activity);
    }

    public interface Listener {
        /**
         * Call when advice for future action cancel
         */
        void onAbort();

        /**
         * Call when advice for future action passed or finished successfully
         */
        void onContinue();
    }
}
