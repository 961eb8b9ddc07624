/*
 * Shows one question with its author, an answer input and an answers feed fragment. User actions
 * (like, share, author tap, close, delete, sending an answer) go to QuestionPresenter, which calls
 * this activity's public methods to redraw the screen. A Decorator set through changeDecor decides
 * which views are visible. QuestionDecor keeps the input enabled, while MyQuestionDecor shows the
 * delete button and keeps the input hidden. mDecor stays null until changeDecor runs, so
 * changeDecor must be called before showLoading, showQuestion or disableInput. The toolbar and
 * status bar colours come from the question id.
 */
package com.quabemex.questions.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.QuestionPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.dialog.BaseDialog;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;
import com.quabemex.questions.view.fragment.question.AnswersFeedFragment;
import com.quabemex.questions.view.question.AnswerTextInput;
import com.quabemex.questions.view.question.IllustratedBackgroundWidget;
import com.quabemex.questions.view.question.QuestionAuthorRender;
import com.quabemex.questions.view.question.QuestionRender;

/**
 * Controller visualize information about this question.
 * It allows like\share it or leave the answer.
 * Also in this question displays feed of answers.
 */
public class QuestionActivity extends BaseActivity<QuestionPresenter> {

    /**
     * Public intent extra keys; no code in this class reads any of them.
     */
    public static final String EXTRA_QUESTION_ITSELF = "question.model";
    public static final String EXTRA_QUESTION_ID = "question.id";
    public static final String EXTRA_FORCE_INPUT = "force.input.mode";
    public static final String EXTRA_AUTHOR_ID = "author.id";
    public static final String EXTRA_CREATED_BY_ME = "created.by.me";

    private static final String TAG = QuestionActivity.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    private QuestionRender mQuestionRender;
    private QuestionAuthorRender mAuthorRender;

    private AnswerTextInput mInputWidget;
    private View mMainLoadingView;
    private ViewGroup mFragmentContainer;
    private ViewGroup mInputGroup;

    private AppBarLayout mAppBar;
    private View mCloseBtn;
    private View mDeleteBtn;
    private ViewGroup mToolbarContent;

//------------------------------------------------------------------------- Init functions

    private Decorator mDecor;

    @Override
    protected QuestionPresenter createPresenter() {
        return new QuestionPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Binds all views and wires their listeners to mPresenter; the callbacks with empty bodies
     * ignore those events.
     */
    private void initView() {
        setContentView(R.layout.activity_question);
        mAppBar = (AppBarLayout) findViewById(R.id.content_appbar_layout);
        mToolbarContent = (ViewGroup) findViewById(R.id.content_toolbar);
        mCloseBtn = findViewById(R.id.toolbar_close_btn);
        mDeleteBtn = findViewById(R.id.toolbar_delete_btn);
        mQuestionRender = (QuestionRender) findViewById(R.id.render_question_itself);
        mAuthorRender = (QuestionAuthorRender) findViewById(R.id.render_question_author_itself);
        mMainLoadingView = findViewById(R.id.content_page_loading);
        mFragmentContainer = (ViewGroup) findViewById(R.id.content_fragment_container);
        mInputGroup = (ViewGroup) findViewById(R.id.input_answer_text_container);
        mInputWidget = (AnswerTextInput) findViewById(R.id.input_answer_text_itself);
        mInputWidget.setListener(new AnswerTextInput.Listener() {
            @Override
            public void onSendRequest(String text) {
                mPresenter.onAnswerPostRequest(text);
            }

            @Override
            public void onInputRequest() {
            }
        });
        // Returning true marks the long click as consumed, so nothing further handles it.
        mQuestionRender.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Disable long click.
                return true;
            }
        });

        // The render's own answer form stays hidden because answers are typed in mInputWidget; the
        // render's answer callbacks are left empty for the same reason.
        mQuestionRender.hideAnswerForm();
        mQuestionRender.setListener(new QuestionRender.Listener() {
            @Override
            public void onLikeActionRequest(boolean likedNow) {
                // likedNow is not forwarded; the presenter only receives the request and works out
                // the new like state itself.
                mPresenter.onLikeChangeRequest();
            }

            @Override
            public void onCommentRequest() {
            }

            @Override
            public void onShareRequest() {
                mPresenter.onQuestionShareRequest();
            }

            @Override
            public void onAnswerInputRequest() {
            }

            @Override
            public void onAnswerSendRequest(String answerText) {
            }
        });

        mAuthorRender.setListener(new QuestionAuthorRender.Listener() {
            @Override
            public void onProfileViewRequest() {
                mPresenter.onAuthorViewRequest();
            }
        });


        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCloseRequest();
            }
        });

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onDeleteRequest();
            }
        });
    }


//------------------------------------------------------------------------- Implement functions

    public void showLoading() {
        mDecor.showLoading(this);
    }

    /**
     * Fills both renders, lets the decor switch views from loading to content, colours the toolbar
     * from the question id, and then attaches the answers feed.
     */
    public void showQuestion(Question question, boolean createdByMe) {
        sLogger.log(TAG, "Display question");
        mQuestionRender.update(question);
        mQuestionRender.hideAnswerForm();
        mAuthorRender.update(question.getAuthor());
        mDecor.showQuestion(this);

        final int colorAbove = IllustratedBackgroundWidget.getIllustrationAboveColor(
                question.getId()
        );
        final int colorBelow = IllustratedBackgroundWidget.getIllustrationBelowColor(
                question.getId()
        );
        mToolbarContent.setBackgroundColor(colorAbove);
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(colorAbove);
        }
        CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout)
                findViewById(R.id.content_collapsing_layout);
        // The content scrim is the colour the collapsing toolbar takes when it is collapsed, so
        // the collapsed bar uses the below colour and the expanded toolbar uses the above colour.
        collapsingLayout.setContentScrimColor(colorBelow);

        // A new feed fragment is created and injected on every call, and createdByMe is passed on
        // to it.
        AnswersFeedFragment fragment = AnswersFeedFragment.createInstance(question, createdByMe);
        injectFragment(fragment);
    }

    /**
     * Refreshes only the question render; the author, colours and feed are left unchanged.
     */
    public void updateQuestion(Question updatedQuestion) {
        mQuestionRender.update(updatedQuestion);
    }

    /**
     * While an answer is being sent, the input widget shows a loader in place of the text field.
     */
    public void showAnswerPosting() {
        mInputWidget.showLoading();
    }

    /**
     * Returns the widget from its loading state to the input field so the user can send again.
     */
    public void showAnswerPostError() {
        mInputWidget.showInput();
    }

//------------------------------------------------------------------------- View

    public void showInput() {
        mInputGroup.setVisibility(View.VISIBLE);
        mInputWidget.clear();
        mInputWidget.showInput();
    }


//------------------------------------------------------------------------- Decorator

    public void changeDecor(Decorator decorator) {
        mDecor = decorator;
        mDecor.initState(this);
    }

    /**
     * Decor classes are non-static inner classes, so they have to be created through an activity
     * instance, as these factories do.
     */
    public MyQuestionDecor createMyQuestionDecor() {
        return new MyQuestionDecor();
    }

    public QuestionDecor createQuestionDecor() {
        return new QuestionDecor();
    }


//------------------------------------------------------------------------- Action

    public void forceAnswerInput() {
        sLogger.log(TAG, "Start input");
        // The value 600 is passed unchanged to the widget's forceInput.
        mInputWidget.forceInput(600);
    }

    /**
     * Asks for confirmation before deleting. Only the positive button reaches the presenter;
     * negative, dismiss and cancel do nothing.
     */
    public void alertDeleteRequest() {
        Bundle arguments = new BaseDialog.ArgumentsBuilder(
                getString(R.string.message_question_delete_warning),
                getString(R.string.btn_label_delete),
                getString(R.string.btn_label_cancel)
        ).create();
        final BaseDialog dialog = BaseDialog.createInstance(arguments);
        dialog.setListener(new BaseDialog.Listener() {
            @Override
            public void onPositive() {
                mPresenter.onDeleteConfirm();
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getFragmentManager(), BaseDialog.class.getSimpleName());
    }

    /**
     * The icon is chosen by isFemale. Because the dialog is not cancelable, the user must close it
     * with OK, which has no listener attached.
     */
    public void openAnswerLimitExceedDialog(boolean isFemale, String answerText) {
        int icon = isFemale ? R.drawable.ic_tip_question_create_limit_f
                : R.drawable.ic_tip_question_create_limit_m;
        CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder(this);
        builder.setLayoutResourceId(R.layout.advice_dialog);
        builder.setCancelable(false);
        builder.setIcon(icon);
        builder.setMessage(answerText);
        builder.setPositiveButton(getString(R.string.btn_label_ok), null);
        builder.create().show();
    }

    /**
     * Text is cleared first so no draft remains; the decor then hides the input.
     */
    public void disableInput() {
        mInputWidget.clear();
        mDecor.disableInput(this);
    }


//------------------------------------------------------------------------- Decorators

    public abstract class Decorator {

        abstract void initState(Context context);

        abstract void showLoading(Context context);

        abstract void showQuestion(Context context);

        abstract void disableInput(Context context);

        abstract void enableInput(Context context);

    }

    /**
     * Close is shown and delete is hidden. The author render stays hidden until showQuestion runs,
     * and the input starts enabled or disabled according to isInputEnabledByDef.
     */
    public class QuestionDecor extends Decorator {

        @Override
        void initState(Context context) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.GONE);
            mAuthorRender.setVisibility(View.GONE);
            if (isInputEnabledByDef()) {
                enableInput(context);
            } else {
                disableInput(context);
            }
        }

        @Override
        void showLoading(Context context) {
            mMainLoadingView.setVisibility(View.VISIBLE);
            mQuestionRender.setVisibility(View.GONE);
            mAuthorRender.setVisibility(View.GONE);
            mInputGroup.setVisibility(View.GONE);
        }

        @Override
        void showQuestion(Context context) {
            mMainLoadingView.setVisibility(View.GONE);
            mQuestionRender.setVisibility(View.VISIBLE);
            mAuthorRender.setVisibility(View.VISIBLE);
            showInput();
        }

        @Override
        protected void disableInput(Context context) {
            mInputGroup.setVisibility(View.GONE);
            mFragmentContainer.setLayoutParams(updateFeedLayoutParams(false));
        }

        @Override
        protected void enableInput(Context context) {
            mInputWidget.setVisibility(View.VISIBLE);
            mFragmentContainer.setLayoutParams(updateFeedLayoutParams(true));
        }

        protected boolean isInputEnabledByDef() {
            return true;
        }

        /**
         * Changes the container's existing params in place and returns the same object. The cast
         * needs the container to sit in a CoordinatorLayout. getDimension returns a float, and the
         * int cast truncates it, so 56.75 becomes 56.
         */
        protected ViewGroup.LayoutParams updateFeedLayoutParams(boolean withMargin) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                    QuestionActivity.this.mFragmentContainer.getLayoutParams();
            int marginBottom = withMargin ? (int) getResources()
                    .getDimension(R.dimen.input_widget_height) : 0;
            params.setMargins(0, 0, 0, marginBottom);
            return params;
        }

    }

    /**
     * Starts from QuestionDecor, then shows the delete button. Input is off by default, and
     * showQuestion never calls showInput, so input and author both stay hidden.
     */
    public class MyQuestionDecor extends QuestionDecor {

        @Override
        void initState(Context context) {
            super.initState(context);
            mDeleteBtn.setVisibility(View.VISIBLE);
        }

        @Override
        protected boolean isInputEnabledByDef() {
            return false;
        }

        @Override
        void showQuestion(Context context) {
            mMainLoadingView.setVisibility(View.GONE);
            mQuestionRender.setVisibility(View.VISIBLE);
            mAuthorRender.setVisibility(View.GONE);
        }

    }


}
